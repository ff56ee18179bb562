/*
 * Builds independent copies of JasperReports design objects (bands, element groups, elements,
 * expressions, fonts, report fonts, parameters, fields, variables and groups) by creating fresh
 * design objects and copying properties onto them one by one. Nested structures are copied
 * recursively: cloneGroup copies its header and footer through cloneBand, cloneBand and
 * cloneElementGroup walk their children, and cloneElement copies expressions through
 * cloneExpression and fonts through cloneFont. Group references in variables, images and text
 * fields, and report font references in fonts, are copied as-is and so still point at the source
 * design's objects. cloneGroup and cloneReportFont record each original as a source, so that
 * refreshGroupReference and refreshReportFontReference, run once the clones are in the target
 * design, can swap old references for their clones and then clear those sources.
 */
package com.calbevex.jpal.util;

import com.calbevex.jpal.element.ClonedBand;
import com.calbevex.jpal.element.ClonedGroup;
import com.calbevex.jpal.element.ClonedReportFont;

import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.JRSubreportParameter;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignElementGroup;
import net.sf.jasperreports.engine.design.JRDesignEllipse;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignFont;
import net.sf.jasperreports.engine.design.JRDesignGraphicElement;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignRectangle;
import net.sf.jasperreports.engine.design.JRDesignReportFont;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;
import net.sf.jasperreports.engine.design.JRDesignTextElement;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JRDesignVariable;
import net.sf.jasperreports.engine.design.JasperDesign;

import java.util.Arrays;
import java.util.List;

/**
 * Holds no state; every method is static and works only on the objects passed in.
 */
public class CloneUtil {

	/**
	 * Helper method to update group reference in Variable, Image and TextField
	 * of a cloned report. Should be executed at the end of clone process. Later, maybe
	 * it should be implemented as an event.  
	 */
	public static void refreshGroupReference(JasperDesign design) {
		// checkGroup becomes true only if some ClonedGroup still has a source. Because the last
		// loop clears every source, a second call finds none and returns without touching any
		// reference, so references that were already remapped are not set to null on a repeat
		// call.
		boolean checkGroup = false;
		JRGroup[] gps = design.getGroups();
		for(int i = 0; i < gps.length; i++) {
			if(gps[i] instanceof ClonedGroup) {
				if(((ClonedGroup)gps[i]).getSource() != null) {
					checkGroup = true;
					break;
				}
			}
		}

		if(checkGroup) {
			// REFRESH GROUP VARIABLE REFERENCES
			JRVariable[] variables = design.getVariables();
			for(int i = 0; i < variables.length; i++) {
				JRDesignVariable variable = (JRDesignVariable)variables[i];
				// System-defined variables are skipped even if they name a reset group; the casts
				// assume the design holds design-level variables and groups.
				if(!variable.isSystemDefined() && variable.getResetGroup() != null) {
					JRDesignGroup oldGroup = (JRDesignGroup)variable.getResetGroup();
					boolean found = false;
					for(int k = 0; k < gps.length; k++) {
						if(gps[k] instanceof ClonedGroup) {
							// Matching is by identity with the recorded source, not by name, so a
							// clone only replaces the exact group object it was copied from.
							if(((ClonedGroup)gps[k]).getSource() == oldGroup) {							
								variable.setResetGroup(gps[k]);
								found = true;
								break;
							}
						}
					}
					// No cloned group came from this variable's reset group, for example one whose
					// group was never cloned into this design, so the variable ends with no reset
					// group rather than one from another design.
					if(!found) {
						variable.setResetGroup(null);
					}
				}
			}

			// REFRESH GROUP IMAGE AND TEXTFIELD REFERENCES
			// Note: Group STATIC-TEXT doesn't need to be refreshed because they doesn't have group.
			JRDesignBand[] bands = JDHandler.getBands(design);
			// Every element of each band is visited, also those nested in element groups.
			for(int i = 0; i < bands.length; i++) {
				// The band's element array is wrapped in a list only for indexed access; the list
				// is read, never changed.
				List children = Arrays.asList(bands[i].getElements());
				for(int j = 0; j < children.size(); j++) {
					// Images and text fields are the only element kinds remapped here, each with
					// the same identity match and null fallback as variables; other elements,
					// including subreports, keep whatever group references they hold.
					if(children.get(j) instanceof JRDesignImage) {
						JRDesignImage child = (JRDesignImage)children.get(j);
						if(child.getEvaluationGroup() != null) {
							JRDesignGroup oldGroup = (JRDesignGroup)child.getEvaluationGroup();
							boolean found = false;
							for(int k = 0; k < gps.length; k++) {
								if(gps[k] instanceof ClonedGroup) {
									if(((ClonedGroup)gps[k]).getSource() == oldGroup) {	
										child.setEvaluationGroup(gps[k]);
										found = true;
										break;
									}
								}
							}
							if(!found) {
								child.setEvaluationGroup(null);
							}
						}					
					} else if(children.get(j) instanceof JRDesignTextField) {
						JRDesignTextField child = (JRDesignTextField)children.get(j);
						if(child.getEvaluationGroup() != null) {
							JRDesignGroup oldGroup = (JRDesignGroup)child.getEvaluationGroup();
							boolean found = false;
							for(int k = 0; k < gps.length; k++) {
								if(gps[k] instanceof ClonedGroup) {
									if(((ClonedGroup)gps[k]).getSource() == oldGroup) {
										child.setEvaluationGroup(gps[k]);
										found = true;
										break;
									}
								}
							}
							if(!found) {
								child.setEvaluationGroup(null);
							}
						}
					}
				}				
			}	

			//clean ClonedGroup.source reference
			for(int i = 0; i < gps.length; i++) {
				if(gps[i] instanceof ClonedGroup) {					
					((ClonedGroup)gps[i]).setSource(null);
				}
			}
		}
	}

	/**
	 * Helper method to update ReportFont refernce in SimpleTextElement of a 
	 * cloned report. Should be executed at the end of clone process. Later,
	 * maybe it should be implemented as an event.
	 */
	public static void refreshReportFontReference(JasperDesign design) {
		// Same guard as for groups: nothing is done unless at least one ClonedReportFont still has
		// a source, so a repeat call is a no-op.
		boolean checkFont = false;
		JRReportFont[] rfs = design.getFonts();
		for(int i = 0; i < rfs.length; i++) {
			if(rfs[i] instanceof ClonedReportFont) {
				if(((ClonedReportFont)rfs[i]).getSource() != null) {
					checkFont = true;
					break;
				}
			}
		}

		if(checkFont) {
			// REFRESH REPORTFONT REFERENCES
			//TODO: Should refresh in subreport too.
			JRDesignBand[] bands = JDHandler.getBands(design);
			for(int i = 0; i < bands.length; i++) {
				List children = Arrays.asList(bands[i].getElements());
				for(int j = 0; j < children.size(); j++) {
					// Static texts and text fields both pass this check; elements with no font, or
					// a font with no report font, are left alone.
					if(children.get(j) instanceof JRDesignTextElement) {
						JRDesignTextElement child = (JRDesignTextElement)children.get(j);
						if(child.getFont() != null && child.getFont().getReportFont() != null) {
							JRDesignReportFont oldReportFont = (JRDesignReportFont)child.getFont().getReportFont();
							boolean found = false;
							for(int k = 0; k < rfs.length; k++) {
								if(rfs[k] instanceof ClonedReportFont) {
									// Identity match against the recorded source; the font object
									// itself is kept and only its report font link is replaced.
									if(((ClonedReportFont)rfs[k]).getSource() == oldReportFont) {
										((JRDesignFont)child.getFont()).setReportFont(rfs[k]);
										found = true;
										break;
									}
								}
							}
							// No clone matches, so the link is dropped and the font keeps only its
							// own values.
							if(!found) {
								((JRDesignFont)child.getFont()).setReportFont(null);
							}
						}
					}
				}				
			}	

			//clean ClonedReportFont.source reference
			for(int i = 0; i < rfs.length; i++) {
				// Clearing sources means later calls skip all work and the clones no longer refer
				// to the source design's fonts.
				if(rfs[i] instanceof ClonedReportFont) {					
					((ClonedReportFont)rfs[i]).setSource(null);
				}
			}
		}
	}


	/**
	 * For bands that belong to no group; passes a null parent group.
	 */
	public static ClonedBand cloneBand(JRDesignBand band, ClonedBand.BandType type) {
		return cloneBand(band, type, null);
	}

	/**
	 * Returns null for a null band, which lets cloneGroup pass a missing header or footer straight
	 * through; a non-null parentGroup selects the ClonedBand constructor that records the owning
	 * group.
	 */
	public static ClonedBand cloneBand(JRDesignBand band, ClonedBand.BandType type, JRDesignGroup parentGroup) {
		if(band == null) {
			return null;
		}
		ClonedBand clonedBand = null;
		if(parentGroup == null) {
			clonedBand = new ClonedBand(type);
		} else {
			clonedBand = new ClonedBand(type, parentGroup);
		}

		// Band-level settings first; the print-when expression is rebuilt through cloneExpression,
		// so the two bands never share it.
		clonedBand.setHeight(band.getHeight());
		clonedBand.setSplitAllowed(band.isSplitAllowed());
		clonedBand.setPrintWhenExpression(cloneExpression((JRDesignExpression)band.getPrintWhenExpression()));
		// Children are visited in order and added in the same order, keeping their layering;
		// element groups are copied recursively, other elements through cloneElement, and any
		// child of neither kind is dropped.
		List children = band.getChildren();
		for(int i = 0; i < children.size(); i++) {
			if(children.get(i) instanceof JRDesignElementGroup) {
				JRDesignElementGroup child = (JRDesignElementGroup)children.get(i);				
				JRDesignElementGroup clonedChild = cloneElementGroup(child);
				clonedBand.addElementGroup(clonedChild);				
			} else if(children.get(i) instanceof JRDesignElement) {
				JRDesignElement child = (JRDesignElement)children.get(i);				
				JRDesignElement clonedChild = cloneElement(child);
				clonedBand.addElement(clonedChild);
			}			
		}		
		return clonedBand;
	}

	/**
	 * Same recursive walk as cloneBand without band properties, so nesting of any depth is rebuilt
	 * with fresh groups at every level; null input gives null.
	 */
	public static JRDesignElementGroup cloneElementGroup(JRDesignElementGroup eg) {
		if(eg == null) {
			return null;
		}
		JRDesignElementGroup clonedEg = new JRDesignElementGroup();
		List children = eg.getChildren();

		for(int i = 0; i < children.size(); i++) {
			if(children.get(i) instanceof JRDesignElementGroup) {
				JRDesignElementGroup child = (JRDesignElementGroup)children.get(i);
				JRDesignElementGroup clonedChild = cloneElementGroup(child);
				clonedEg.addElementGroup(clonedChild);
			} else if(children.get(i) instanceof JRDesignElement) {
				JRDesignElement child = (JRDesignElement)children.get(i);
				JRDesignElement clonedChild = cloneElement(child);
				clonedEg.addElement(clonedChild);
			}			
		}
		
		return clonedEg;
	}

	public static JRDesignExpression cloneExpression(JRDesignExpression expr) {
		if(expr == null) {
			return null;
		}
		// Only the value class and text are copied onto a fresh object, so editing the clone's
		// text leaves the source expression unchanged.
		JRDesignExpression clonedExpr = new JRDesignExpression();
		clonedExpr.setValueClass(expr.getValueClass());
		clonedExpr.setText(expr.getText());
		return clonedExpr;
	}

	public static JRDesignElement cloneElement(JRDesignElement elem) {
		if(elem == null) {
			return null;
		}
		JRDesignElement clonedElem = null;
		// The concrete class is chosen by instanceof so the clone keeps the source's kind; a kind
		// not listed falls back to a plain JRDesignElement and later gets only the common
		// properties.
		if(elem instanceof JRDesignLine) {
			clonedElem = new JRDesignLine();
		} else if(elem instanceof JRDesignEllipse) {
			clonedElem = new JRDesignEllipse();
		} else if(elem instanceof JRDesignRectangle) {
			clonedElem = new JRDesignRectangle();
		} else if(elem instanceof JRDesignImage) {
			clonedElem = new JRDesignImage();
		} else if(elem instanceof JRDesignStaticText) {
			clonedElem = new JRDesignStaticText();
		} else if(elem instanceof JRDesignTextField) {
			clonedElem = new JRDesignTextField();
		} else if(elem instanceof JRDesignSubreport) {
			clonedElem = new JRDesignSubreport();
		} else {
			clonedElem = new JRDesignElement();
		}

		// Properties every element has; colors are shared objects, while the print-when expression
		// is rebuilt.
		clonedElem.setKey(elem.getKey());
		clonedElem.setPositionType(elem.getPositionType());
		clonedElem.setPrintRepeatedValues(elem.isPrintRepeatedValues());
		clonedElem.setMode(elem.getMode());
		clonedElem.setX(elem.getX());
		clonedElem.setY(elem.getY());
		clonedElem.setWidth(elem.getWidth());
		clonedElem.setHeight(elem.getHeight());

		clonedElem.setRemoveLineWhenBlank(elem.isRemoveLineWhenBlank());
		clonedElem.setPrintInFirstWholeBand(elem.isPrintInFirstWholeBand());
		clonedElem.setPrintWhenDetailOverflows(elem.isPrintWhenDetailOverflows());
		clonedElem.setForecolor(elem.getForecolor());
		clonedElem.setBackcolor(elem.getBackcolor());
		clonedElem.setPrintWhenExpression(cloneExpression((JRDesignExpression)elem.getPrintWhenExpression()));
		// The group passed here is the source's own object, and refreshGroupReference does not
		// remap it.
		clonedElem.setPrintWhenGroupChanges(elem.getPrintWhenGroupChanges());		

		// Lines, ellipses, rectangles and images are graphic elements and get fill, pen and
		// stretch type before their own extras; for images every expression is rebuilt, but the
		// evaluation group is the source's until refreshGroupReference swaps it.
		if(elem instanceof JRDesignGraphicElement) {			
			((JRDesignGraphicElement)clonedElem).setFill(((JRDesignGraphicElement)elem).getFill());
			((JRDesignGraphicElement)clonedElem).setPen(((JRDesignGraphicElement)elem).getPen());
			((JRDesignGraphicElement)clonedElem).setStretchType(((JRDesignGraphicElement)elem).getStretchType());
						
			// Only the subtype's own extras follow; an ellipse adds nothing.
			if(elem instanceof JRDesignLine) {				
				((JRDesignLine)clonedElem).setDirection(((JRDesignLine)elem).getDirection());
			} else if(elem instanceof JRDesignEllipse) {
				// an ellipse has no properties beyond those of a graphic element
			} else if(elem instanceof JRDesignRectangle) {
				((JRDesignRectangle)clonedElem).setRadius(((JRDesignRectangle)elem).getRadius());
			} else if(elem instanceof JRDesignImage) {
				((JRDesignImage)clonedElem).setScaleImage(((JRDesignImage)elem).getScaleImage());
				((JRDesignImage)clonedElem).setHorizontalAlignment(((JRDesignImage)elem).getHorizontalAlignment());
				((JRDesignImage)clonedElem).setVerticalAlignment(((JRDesignImage)elem).getVerticalAlignment());
				((JRDesignImage)clonedElem).setUsingCache(((JRDesignImage)elem).isUsingCache());
				((JRDesignImage)clonedElem).setEvaluationTime(((JRDesignImage)elem).getEvaluationTime());
				((JRDesignImage)clonedElem).setEvaluationGroup(((JRDesignImage)elem).getEvaluationGroup());
				((JRDesignImage)clonedElem).setExpression(cloneExpression((JRDesignExpression)((JRDesignImage)elem).getExpression()));
				((JRDesignImage)clonedElem).setHyperlinkType(((JRDesignImage)elem).getHyperlinkType());
				((JRDesignImage)clonedElem).setAnchorNameExpression(cloneExpression((JRDesignExpression)((JRDesignImage)elem).getAnchorNameExpression()));
				((JRDesignImage)clonedElem).setHyperlinkAnchorExpression(cloneExpression((JRDesignExpression)((JRDesignImage)elem).getHyperlinkAnchorExpression()));
				((JRDesignImage)clonedElem).setHyperlinkPageExpression(cloneExpression((JRDesignExpression)((JRDesignImage)elem).getHyperlinkPageExpression()));
				((JRDesignImage)clonedElem).setHyperlinkReferenceExpression(cloneExpression((JRDesignExpression)((JRDesignImage)elem).getHyperlinkReferenceExpression()));
			}
		} else {
			// A subreport is neither a graphic nor a text element, so it is handled here: its flag
			// and expressions are copied, then its parameters.
			if(elem instanceof JRDesignSubreport) {
				((JRDesignSubreport)clonedElem).setUsingCache(((JRDesignSubreport)elem).isUsingCache());
				((JRDesignSubreport)clonedElem).setExpression(cloneExpression((JRDesignExpression)((JRDesignSubreport)elem).getExpression()));
				((JRDesignSubreport)clonedElem).setConnectionExpression(cloneExpression((JRDesignExpression)((JRDesignSubreport)elem).getConnectionExpression()));
				((JRDesignSubreport)clonedElem).setDataSourceExpression(cloneExpression((JRDesignExpression)((JRDesignSubreport)elem).getDataSourceExpression()));
				((JRDesignSubreport)clonedElem).setParametersMapExpression(cloneExpression((JRDesignExpression)((JRDesignSubreport)elem).getParametersMapExpression()));
				
				// Each parameter is rebuilt with its name and a copied expression; if addParameter
				// throws, the stack trace is printed, that parameter is left out and the loop goes
				// on with the rest.
				JRSubreportParameter[] subParams = ((JRDesignSubreport)elem).getParameters();				
				for(int i = 0; i < subParams.length; i++) {
					JRDesignSubreportParameter subParam = (JRDesignSubreportParameter)subParams[i];
					JRDesignSubreportParameter clonedSubParam = new JRDesignSubreportParameter();
					clonedSubParam.setName(subParam.getName());
					clonedSubParam.setExpression(cloneExpression((JRDesignExpression)subParam.getExpression()));
					try {
						((JRDesignSubreport)clonedElem).addParameter(clonedSubParam);
					} catch(Exception ex) {
						ex.printStackTrace();
					}
				}				
				// Returns the same object the method's last line would; the text branch below
				// never applies to a subreport.
				return clonedElem;
			} else if(elem instanceof JRDesignTextElement) {
				((JRDesignTextElement)clonedElem).setTextAlignment(((JRDesignTextElement)elem).getTextAlignment());
				((JRDesignTextElement)clonedElem).setVerticalAlignment(((JRDesignTextElement)elem).getVerticalAlignment());
				((JRDesignTextElement)clonedElem).setLineSpacing(((JRDesignTextElement)elem).getLineSpacing());
				((JRDesignTextElement)clonedElem).setFont(cloneFont((JRDesignFont)((JRDesignTextElement)elem).getFont()));			
				
				// Text elements first get alignment, line spacing and a copied font; static text
				// then adds its text, and a text field adds overflow, blank-when-null, evaluation
				// settings, pattern and rebuilt expressions, with its evaluation group left for
				// refreshGroupReference.
				if(elem instanceof JRDesignStaticText) {
					((JRDesignStaticText)clonedElem).setText(((JRDesignStaticText)elem).getText());
				} else if(elem instanceof JRDesignTextField) {
					((JRDesignTextField)clonedElem).setBlankWhenNull(((JRDesignTextField)elem).isBlankWhenNull());
					((JRDesignTextField)clonedElem).setStretchWithOverflow(((JRDesignTextField)elem).isStretchWithOverflow());
					((JRDesignTextField)clonedElem).setEvaluationTime(((JRDesignTextField)elem).getEvaluationTime());
					((JRDesignTextField)clonedElem).setEvaluationGroup(((JRDesignTextField)elem).getEvaluationGroup());
					((JRDesignTextField)clonedElem).setPattern(((JRDesignTextField)elem).getPattern());				
					((JRDesignTextField)clonedElem).setExpression(cloneExpression((JRDesignExpression)((JRDesignTextField)elem).getExpression()));
					((JRDesignTextField)clonedElem).setHyperlinkType(((JRDesignTextField)elem).getHyperlinkType());
					((JRDesignTextField)clonedElem).setAnchorNameExpression(cloneExpression((JRDesignExpression)((JRDesignTextField)elem).getAnchorNameExpression()));
					((JRDesignTextField)clonedElem).setHyperlinkAnchorExpression(cloneExpression((JRDesignExpression)((JRDesignTextField)elem).getHyperlinkAnchorExpression()));
					((JRDesignTextField)clonedElem).setHyperlinkPageExpression(cloneExpression((JRDesignExpression)((JRDesignTextField)elem).getHyperlinkPageExpression()));
					((JRDesignTextField)clonedElem).setHyperlinkReferenceExpression(cloneExpression((JRDesignExpression)((JRDesignTextField)elem).getHyperlinkReferenceExpression()));
				}
			}
		}		
		return clonedElem;
	}

	/**
	 * Copies only the font's own values, each guarded against null, so a value the source leaves
	 * unset stays unset in the clone. Example: a font with report font R, own size 12 and no own
	 * bold setting gives a clone with R, size 12 and bold unset. The report font link is shared
	 * until refreshReportFontReference runs.
	 */
	public static JRDesignFont cloneFont(JRDesignFont font) {
		if(font == null) {
			return null;
		}
		JRDesignFont clonedFont = new JRDesignFont();
		clonedFont.setReportFont(font.getReportFont());

		// The font name is set even when the source has none of its own, so it may be null.
		clonedFont.setFontName(font.getOwnFontName());
		if(font.getOwnSize() != null) {
			clonedFont.setSize(font.getOwnSize());
		}
		if(font.isOwnBold() != null) {
			clonedFont.setBold(font.isOwnBold());
		}
		if(font.isOwnItalic() != null) {
			clonedFont.setItalic(font.isOwnItalic());
		}
		if(font.isOwnUnderline() != null) {
			clonedFont.setUnderline(font.isOwnUnderline());
		}
		if(font.isOwnStrikeThrough() != null) {
			clonedFont.setStrikeThrough(font.isOwnStrikeThrough());
		}
		if(font.getOwnPdfFontName() != null) {
			clonedFont.setPdfFontName(font.getOwnPdfFontName());
		}
		if(font.getOwnPdfEncoding() != null) {
			clonedFont.setPdfEncoding(font.getOwnPdfEncoding());
		}
		if(font.isOwnPdfEmbedded() != null) {
			clonedFont.setPdfEmbedded(font.isOwnPdfEmbedded());
		}
		return clonedFont;
	}

	/**
	 * Unlike cloneFont this copies resolved values such as getSize and isBold, and records the
	 * original as source so refreshReportFontReference can find fonts that point at it.
	 */
	public static ClonedReportFont cloneReportFont(JRDesignReportFont repFont) {
		if(repFont == null) {
			return null;
		}
		ClonedReportFont clonedRepFont = new ClonedReportFont();
		clonedRepFont.setSource(repFont);
		clonedRepFont.setName(repFont.getName());
		clonedRepFont.setFontName(repFont.getFontName());
		clonedRepFont.setSize(repFont.getSize());
		clonedRepFont.setDefault(repFont.isDefault());
		clonedRepFont.setBold(repFont.isBold());
		clonedRepFont.setItalic(repFont.isItalic());
		clonedRepFont.setUnderline(repFont.isUnderline());
		clonedRepFont.setStrikeThrough(repFont.isStrikeThrough());
		clonedRepFont.setPdfFontName(repFont.getPdfFontName());
		clonedRepFont.setPdfEncoding(repFont.getPdfEncoding());
		clonedRepFont.setPdfEmbedded(repFont.isPdfEmbedded());

		return clonedRepFont;
	}

	/**
	 * Copies name, type, prompting flag, description and system flag; the default value expression
	 * is rebuilt, not shared.
	 */
	public static JRDesignParameter cloneParameter(JRDesignParameter param) {
		if(param == null) {
			return null;
		}
		JRDesignParameter clonedParam = new JRDesignParameter();
		clonedParam.setName(param.getName());
		clonedParam.setValueClass(param.getValueClass());
		clonedParam.setForPrompting(param.isForPrompting());
		clonedParam.setDescription(param.getDescription());
		clonedParam.setDefaultValueExpression(cloneExpression((JRDesignExpression)param.getDefaultValueExpression()));
		clonedParam.setSystemDefined(param.isSystemDefined());
		return clonedParam;
	}

	/**
	 * A field carries only name, value class and description here, so those three values are all
	 * that is copied.
	 */
	public static JRDesignField cloneField(JRDesignField field) {
		if(field == null) {
			return null;
		}
		JRDesignField clonedField = new JRDesignField();
		clonedField.setName(field.getName());
		clonedField.setValueClass(field.getValueClass());
		clonedField.setDescription(field.getDescription());
		return clonedField;
	}

	/**
	 * Expressions are rebuilt, but the reset group is the source's own until refreshGroupReference
	 * replaces it with the matching clone or null.
	 */
	public static JRDesignVariable cloneVariable(JRDesignVariable var) {
		if(var == null) {
			return null;
		}
		JRDesignVariable clonedVar = new JRDesignVariable();
		clonedVar.setName(var.getName());
		clonedVar.setSystemDefined(var.isSystemDefined());
		clonedVar.setValueClass(var.getValueClass());
		clonedVar.setResetType(var.getResetType());
		clonedVar.setResetGroup(var.getResetGroup());
		clonedVar.setCalculation(var.getCalculation());
		clonedVar.setExpression(cloneExpression((JRDesignExpression)var.getExpression()));
		clonedVar.setInitialValueExpression(cloneExpression((JRDesignExpression)var.getInitialValueExpression()));
		return clonedVar;
	}

	/**
	 * Records the source group so refreshGroupReference can match references to it; the group's
	 * own settings are copied before its bands.
	 */
	public static ClonedGroup cloneGroup(JRDesignGroup group) {
		if(group == null) {
			return null;
		}
		ClonedGroup clonedGroup = new ClonedGroup();
		clonedGroup.setSource(group);
		clonedGroup.setName(group.getName());
		clonedGroup.setStartNewColumn(group.isStartNewColumn());
		clonedGroup.setStartNewPage(group.isStartNewPage());
		clonedGroup.setResetPageNumber(group.isResetPageNumber());
		clonedGroup.setReprintHeaderOnEachPage(group.isReprintHeaderOnEachPage());
		clonedGroup.setMinHeightToStartNewPage(group.getMinHeightToStartNewPage());
		clonedGroup.setExpression(cloneExpression((JRDesignExpression)group.getExpression()));		
		// Header and footer are cloned with the new group as parent, so the bands refer to the
		// clone rather than the source; a missing band stays null.
		clonedGroup.setGroupHeader(
				cloneBand((JRDesignBand)group.getGroupHeader(), ClonedBand.GROUP_HEADER, clonedGroup));		
		clonedGroup.setGroupFooter(
				cloneBand((JRDesignBand)group.getGroupFooter(), ClonedBand.GROUP_FOOTER, clonedGroup));
		return clonedGroup;
	}

}
