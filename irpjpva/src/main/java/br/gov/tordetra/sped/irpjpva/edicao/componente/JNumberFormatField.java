/*
 * Right-aligned text field that keeps its text as a formatted decimal with a fixed count of
 * fraction digits, taken from numberFormat's maximum fraction digits. Every insertion goes through
 * the custom document, which discards the current text and rebuilds it from the old digits plus
 * the inserted string. It works in one of two modes: whole-number typing, or fraction typing after
 * a comma, tracked by comVirgula and casa. The Delete key clears the text and resets both;
 * getValue reads the text back as digits shifted left by the fraction count.
 */
package br.gov.tordetra.sped.irpjpva.edicao.componente;

import br.gov.tordetra.sped.irpjpva.edicao.util.UtilEdicao;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** 
 * Campo de formatacao de números. Com o limite é definido o tamanho
 * maximo de caracteres para o tipo de campo.
 * 
 * Uso: 
 * JNumberFormatField f = new JNumberFormatField();
 * f.setLimit(19);//Limite de caracteres para esse tipo de número
 * f.setAceitaNumerosNegativos(true);//Aceitar números negativos 
 * 
 * Parametros usados a respeito de configuração do campo:
 * 1 - limite: é o valor especificado pelo usuario para ser despejado no
 * campo.
 * 2 - aceitar números negativos: por padrao, os campos não aceitam
 * números negativos, porém, em alguns casos fez-se necessario a utilização
 * de números que venham com o sinal de "-" na frente do numero.
 *
 */
public class JNumberFormatField extends JTextField {
	private static final long serialVersionUID = -7506506392528621022L;
	
	private static final NumberFormat MONETARY_FORMAT = new DecimalFormat("#,##0.00");

    private NumberFormat numberFormat;

    /**
     * A value of -1 disables truncation, because each check needs a positive limit, or a positive
     * limit minus the fraction digits.
     */
    private int limit = -1;
    private boolean aceitaNumerosNegativos = false;
    private final String REGEX_SEM_SINAL = "[^0-9]";
    private final String REGEX_COM_SINAL = "[^-0-9]";
    private String regex = REGEX_SEM_SINAL;
    private boolean comVirgula = false;
    /**
     * Index of the next fraction digit to overwrite in comma mode; it stays at -1 until the comma
     * insertion itself moves it to 0.
     */
    private int casa = -1;

    public JNumberFormatField(int casasDecimais) {
        // Builds the pattern from the decimal count: 3 gives "#,##0.000" and 0 gives "#,##0"; a
        // negative count makes makeZeros throw.
        this(new DecimalFormat((casasDecimais == 0 ? "#,##0" : "#,##0.") + makeZeros(casasDecimais)));
    }

    public JNumberFormatField() {
        this(MONETARY_FORMAT);
    }

    public JNumberFormatField(NumberFormat f) {
        super();

        numberFormat = f;

        setHorizontalAlignment(JTextField.RIGHT);
        setBackground(UtilEdicao.colorBgEditable);
        setDocument(new PlainDocument() {
			private static final long serialVersionUID = 123L;

			@Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                String text = JNumberFormatField.this.getText();
                // The document is emptied first and the new text always goes in at offset 0, so
                // offs is ignored and any early return below leaves the field empty.
                super.remove(0, getLength());

                if (text.isEmpty()) {
                    text = "";
                }
                
                if (text.contains("-") && text.lastIndexOf("-") > 0) {
                    return;
                }                
                
                // A lone "-" replaces the whole text with just the sign, whatever
                // aceitaNumerosNegativos holds; it survives the next digit only while the signed
                // regex is in use, since the unsigned regex strips it.
                if ("-".equals(str)) {
                    super.insertString(0, "-", a);
                    return;
                }                
                
                // A comma switches to fraction mode until resetFlags runs; the comma itself adds
                // no digit.
                if (",".equals(str)) {
                	setComVirgula(true);
                }
                
                final int maxCasas = numberFormat.getMaximumFractionDigits();
                String num;
                // Example with 2 decimals in a locale that writes "12,00": the comma keeps "1200"
                // and moves casa to 0. Typing 5 and then 7 overwrites the fraction digits, giving
                // 12,50 and then 12,57. Typing 3 with casa at 2 moves the first fraction digit
                // into the integer part and appends the 3, giving 125,73.
                if (isComVirgula()) {
                	
                	num = text.indexOf(",") > 0 ? text.substring(0, 
                            		text.indexOf(",")) : text;		
                	num = num.replaceAll(getRegex(), "");
                	
                	String intComFrac = text.replaceAll(getRegex(), "");
                	// Takes the last maxCasas digits as the fraction; if the text has fewer digits
                	// than that, the fraction starts as zeros.
                	String frac = intComFrac.length() >= maxCasas ? intComFrac.substring(intComFrac.length() - maxCasas, intComFrac.length()) : "";
                	frac = (frac.equals("") ? makeZeros(maxCasas) : frac);
                	char[] digitos = frac.toCharArray();
                	
                	if (getCasa() >= 0 && getCasa() < maxCasas) {
                		digitos[getCasa()] = str.replaceAll(getRegex(), "0").toCharArray()[0];
                	}
                	
                	if (getCasa() >= maxCasas) {
                        num += digitos[0];
                		
                		System.arraycopy(digitos, 1, digitos, 0, digitos.length - 1);
                		digitos[digitos.length - 1] = str.replaceAll(getRegex(), "0").toCharArray()[0];
                	}
                	
                	incCasa();
                	num += String.copyValueOf(digitos);
                	
                    num = (num.length() > getLimit() && getLimit() > 0 ? num.substring(0, getLimit()) : num);
                    
                    // The exact string "-000" is shown literally because BigDecimal has no
                    // negative zero and formatting would drop the sign; any other value is divided
                    // by 10^maxCasas and formatted.
                    num = (num.equals("-000") ? "-0,00" : numberFormat.format(new BigDecimal(num).divide(BigDecimal.valueOf(Math.pow(10d, maxCasas)))));
                    
                } else { // Sem virgula
                    // Only the integer digits of the current text are kept, so the decimals are
                    // rebuilt as zeros: with 2 decimals, "12,00" plus 3 becomes 123 and then
                    // "123,00".
                    num = (text.indexOf(",") > 0 ? text.substring(0, 
                    		text.indexOf(",")).replaceAll(getRegex(), "") : text.replaceAll(getRegex(), ""));
                    String aux = str.replaceAll(getRegex(), "");
                    
                    // Rejects input that leaves no digits, such as a letter typed into an empty
                    // field; isNumeric also passes anything that starts with '-' and is longer
                    // than one character.
                    if (!isNumeric(num + aux)) {
                    	return;
                    }
                    
                    // Multi-character input, such as a paste, is taken as a value whose last
                    // maxCasas digits are the fraction; input shorter than maxCasas is
                    // padded with leading zeros.
                    if (str.length() > 1) { // passagem de um texto inteiro
                    	aux = makeZeros(Math.max(0, maxCasas - aux.length())) + aux;
                    	String inteira = aux.substring(0, aux.length() - maxCasas);
                    	String fracao = !aux.isEmpty() ? aux.substring(aux.length() - maxCasas, aux.length()) : "";
                    	num = inteira + "."  + fracao;
                    } else {
                    	num += aux;
                    }
                    
                	// The limit minus the fraction count caps the integer digits, so limit 19 with
                	// 3 decimals allows 16.
                	int qtd = getLimit() - (maxCasas);
                    num = (num.length() > qtd && qtd > 0 ? num.substring(0, qtd) : num);
                    
                    // setScale pads the value out to maxCasas decimals before formatting; "-0" is
                    // kept literally for the same reason as "-000".
                    num = (num.equals("-0") ? "-0,00" : numberFormat.format(new BigDecimal(num).setScale(maxCasas, RoundingMode.HALF_UP)));
                }
                super.insertString(0, num, a);
            }
        });
        addKeyListener(new KeyAdapter() {
        	@Override
        	public void keyPressed(KeyEvent e) {
        		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
        			setText(""); 
        			resetFlags();
        		}
        	}
		});
    	setCaretPosition(getText().length());
    }

	/**
	 * The formatted text reaches the document's insertString as one multi-character string, so
	 * outside fraction mode its digits are read again with the last maxCasas taken as the
	 * fraction.
	 */
	public void setValue(BigDecimal value) {
        super.setText(numberFormat.format(value));
    }

    public final BigDecimal getValue() {
        BigDecimal result;
        if (getText() == null || "".equals(getText())) {
            result = BigDecimal.ZERO;                    
        } else {
			// The text with all separators removed is read as a scaled integer, e.g. "1.234,56"
			// becomes 123456 and then 1234.56 (with those decimals, "120,00" stays 120.00); this
			// relies on the text always showing exactly maxCasas decimals.
			result = new BigDecimal(getText().replaceAll(getRegex(), ""));
			result = result.movePointLeft(numberFormat.getMaximumFractionDigits());
        }
        return result;
    }

    public NumberFormat getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(NumberFormat numberFormat) {
        this.numberFormat = numberFormat;
    }
    
    /**
     * Returns that many '0' characters; zero gives an empty string, and a negative count throws.
     */
    private final static String makeZeros(int zeros) {
        if (zeros >= 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < zeros; i++) {
                builder.append('0');
            }
            return builder.toString();        
        }
        throw new RuntimeException("Número de casas decimais inválida ("+zeros+")");
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean isAceitaNumerosNegativos() {
        return aceitaNumerosNegativos;
    }

    /**
     * Only switches the stripping regex; the document's handling of '-' does not check this flag.
     */
    public void setAceitaNumerosNegativos(boolean aceitaNumerosNegativos) {
        this.aceitaNumerosNegativos = aceitaNumerosNegativos;
        if (this.aceitaNumerosNegativos) {
            setRegex(REGEX_COM_SINAL);
        } else {
            setRegex(REGEX_SEM_SINAL);
        }
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }   

    /**
     * For example, "-5" and "123" pass while "", "-" and "12a" fail; any longer string that starts
     * with '-' passes without the rest being checked.
     */
    public static boolean isNumeric(String valor) {
    	if (valor.startsWith("-") && valor.length() > 1) {
    		return true;
    	}
    	if (!"".equals(valor) && valor.matches("^[0-9]{1,}$")) {
    		return true;
    	}
    	return false;
    }

	public int getCasa() {
		return casa;
	}

	public void incCasa() {
		casa++;
	}
	
	public void resetFlags() {
		casa = -1;
		comVirgula = false;
	}

	public boolean isComVirgula() {
		return comVirgula;
	}

	public void setComVirgula(boolean comVirgula) {
		this.comVirgula = comVirgula;
	}
	
	/**
	 * Demo window with three decimals, a 19-digit limit and negative numbers allowed.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame("Teste do campo"); 
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.setResizable(true);
        frame.add(new JNumberFormatField(3) {
        	private static final long serialVersionUID = 8358750475182946173L;
                { 
					setLimit(19); setAceitaNumerosNegativos(true);
				};
        	});
        frame.pack();
        frame.setBounds(100, 100, 200, 80);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
	}
    
}
