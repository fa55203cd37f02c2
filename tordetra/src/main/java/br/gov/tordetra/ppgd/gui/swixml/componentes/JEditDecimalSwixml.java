/*
 * Decimal number editor. Typing is filtered to digits, separators and an optional minus. lerNumero
 * reads typed or stored text in Brazilian or dot-decimal style. textoParaConteudo stores the value
 * rounded with a comma decimal, and conteudoParaTexto shows it with thousands dots. ajustar
 * applies the decimal count and drops a disallowed minus in both directions, and chamaValidacao
 * adds the integer-digit limit.
 */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import java.awt.Graphics;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

import br.gov.tordetra.ppgd.gui.swixml.model.EditAlfaModel;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import serpro.ppgd.gui.editors.PPGDTextField;
import serpro.ppgd.gui.xbeans.JEditTexto;
import serpro.ppgd.negocio.Informacao;

/**
 * Campo de número decimal dos layouts swixml (tag jEditDecimalSwixml). A Informacao guarda o
 * número sem separador de milhar e com vírgula decimal ("1234,50"); o campo exibe "1.234,50".
 */
public class JEditDecimalSwixml extends JEditTexto implements IComponenteSwixml {

	private static final long serialVersionUID = 1L;

	/**
	 * The scale used for both the stored value and the display.
	 */
	private int quantidadeCasasDecimais = 2;
	/**
	 * Checked only in chamaValidacao; typing more digits is not blocked.
	 */
	private int maximoParteInteira = 17;
	private boolean aceitaNegativos;
	private ObrigatoriedadeSwixml obrigatoriedade;

	public JEditDecimalSwixml() {
		super(new EditAlfaModel());
	}

	private ObrigatoriedadeSwixml getObrigatoriedade() {
		if (obrigatoriedade == null) {
			obrigatoriedade = new ObrigatoriedadeSwixml(this);
		}
		return obrigatoriedade;
	}

	@Override
	protected JTextComponent criarCampoTexto() {
		PPGDTextField campo = new PPGDTextField();
		campo.setHorizontalAlignment(SwingConstants.RIGHT);
		((AbstractDocument) campo.getDocument()).setDocumentFilter(new DocumentFilter() {
			@Override
			public void insertString(FilterBypass fb, int offset, String texto, AttributeSet atributos) throws BadLocationException {
				// Inserts go through replace with length 0, so both paths are filtered the same
				// way.
				replace(fb, offset, 0, texto, atributos);
			}

			@Override
			public void replace(FilterBypass fb, int offset, int tamanho, String texto, AttributeSet atributos) throws BadLocationException {
				StringBuilder aceito = new StringBuilder();
				if (texto != null) {
					for (char c : texto.toCharArray()) {
						// Other characters are dropped silently. Pasting "R$ -1.234,5x" leaves
						// "1.234,5", or "-1.234,5" when negatives are allowed.
						if (Character.isDigit(c) || c == ',' || c == '.' || (c == '-' && isAceitaNegativos())) {
							aceito.append(c);
						}
					}
				}
				fb.replace(offset, tamanho, aceito.toString(), atributos);
			}
		});
		return campo;
	}

	/**
	 * Lê um número escrito "1.234,56" (ponto de milhar, vírgula decimal) ou "1234.56" (um único
	 * ponto seguido de quantidade de dígitos diferente de 3); null se não é número.
	 */
	public static BigDecimal lerNumero(String texto) {
		if (texto == null) {
			return null;
		}
		String limpo = texto.trim().replace(" ", "");
		if (limpo.isEmpty() || limpo.equals("-")) {
			return null;
		}
		// With a comma present, dots are thousands separators: "1.234,56" becomes "1234.56".
		if (limpo.indexOf(',') >= 0) {
			limpo = limpo.replace(".", "").replace(',', '.');
		} else {
			int ponto = limpo.indexOf('.');
			// Without a comma, a lone dot is decimal unless exactly 3 digits follow. "1234.56"
			// stays, "1.234" becomes "1234", and "1.234.567" (several dots) becomes "1234567".
			if (ponto >= 0 && (ponto != limpo.lastIndexOf('.') || limpo.length() - ponto - 1 == 3)) {
				limpo = limpo.replace(".", "");
			}
		}
		try {
			return new BigDecimal(limpo);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private BigDecimal ajustar(BigDecimal numero) {
		// Rounds HALF_UP at the configured scale. With 2 places, "-1,005" becomes -1.01, then 1.01
		// when negatives are not allowed.
		BigDecimal valor = numero.setScale(quantidadeCasasDecimais, RoundingMode.HALF_UP);
		if (!aceitaNegativos && valor.signum() < 0) {
			valor = valor.negate();
		}
		return valor;
	}

	@Override
	protected String textoParaConteudo(String texto) {
		BigDecimal numero = lerNumero(texto);
		if (numero == null) {
			return "";
		}
		// toPlainString avoids exponent form. "1.234,567" is stored as "1234,57", and unreadable
		// text as "".
		return ajustar(numero).toPlainString().replace('.', ',');
	}

	@Override
	protected String conteudoParaTexto(Informacao informacao) {
		BigDecimal numero = lerNumero(informacao.asString());
		if (numero == null) {
			// Unreadable stored text is shown unchanged.
			return informacao.asString();
		}
		// pt-BR symbols give dot grouping and a comma decimal, so stored "1234,5" shows as
		// "1.234,50". ajustar has already fixed the scale, so the format adds no rounding of its
		// own.
		DecimalFormat formato = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(new Locale("pt", "BR")));
		formato.setMinimumFractionDigits(quantidadeCasasDecimais);
		formato.setMaximumFractionDigits(quantidadeCasasDecimais);
		return formato.format(ajustar(numero));
	}

	/** Quantas casas decimais (atributo do layout). */
	public void setQuantidadeCasasDecimais(String quantidade) {
		// The value is trimmed and parsed; a non-integer throws NumberFormatException.
		quantidadeCasasDecimais = Integer.parseInt(quantidade.trim());
		atualizarTexto();
	}

	public int getQuantidadeCasasDecimais() {
		return quantidadeCasasDecimais;
	}

	/** Quantos dígitos a parte inteira pode ter (atributo do layout). */
	public void setMaximoParteInteira(String maximo) {
		maximoParteInteira = Integer.parseInt(maximo.trim());
	}

	public int getMaximoParteInteira() {
		return maximoParteInteira;
	}

	public boolean isAceitaNegativos() {
		return aceitaNegativos;
	}

	public void setAceitaNegativos(boolean aceitaNegativos) {
		this.aceitaNegativos = aceitaNegativos;
	}

	/** Falha quando a parte inteira tem mais dígitos que o máximo. */
	@Override
	public synchronized boolean chamaValidacao() {
		boolean valido = super.chamaValidacao();
		// Runs only after the inherited checks passed and validation is on.
		if (valido && isValidar() && getInformacao() != null) {
			BigDecimal numero = lerNumero(getInformacao().asString());
			// Integer digits are counted on the truncated absolute value: "-12,99" has 2 and "0,5"
			// has 1. With the default 17, an 18-digit integer part fails.
			if (numero != null && numero.abs().setScale(0, RoundingMode.DOWN).toPlainString().length() > maximoParteInteira) {
				exibirRetornoValidacao(new serpro.ppgd.negocio.RetornoValidacao(serpro.ppgd.negocio.RetornoValidacao.ERRO,
						"O número pode ter no máximo " + maximoParteInteira + " dígitos na parte inteira."));
				return false;
			}
		}
		return valido;
	}

	public void setHabilitadoParaEdicao(String habilitadoParaEdicao) {
		UtilPpgdEdits.habilitar(this, Boolean.parseBoolean(habilitadoParaEdicao));
	}

	public void setObrigatorio(String obrigatorio) {
		setObrigatorio(Boolean.parseBoolean(obrigatorio));
	}

	@Override
	public void setObrigatorio(boolean obrigatorio) {
		getObrigatoriedade().setObrigatorio(obrigatorio);
	}

	public boolean isObrigatorio() {
		return getObrigatoriedade().isObrigatorio();
	}

	@Override
	public void ativarValidadorNaoPreencher(boolean ativar) {
		getObrigatoriedade().ativarValidadorNaoPreencher(ativar);
	}

	@Override
	public void setInformacao(Informacao informacao) {
		super.setInformacao(informacao);
		getObrigatoriedade().informacaoTrocada();
	}

	@Override
	public void setName(String nome) {
		super.setName(nome);
		getObrigatoriedade().nomeTrocado(nome);
	}

	@Override
	protected void paintChildren(Graphics g) {
		super.paintChildren(g);
		UtilPpgdEdits.pintarSimboloDeObrigatorio(g, this);
	}
}
