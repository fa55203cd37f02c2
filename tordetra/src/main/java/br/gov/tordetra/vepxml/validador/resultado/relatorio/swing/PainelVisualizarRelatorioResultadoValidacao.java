package br.gov.tordetra.vepxml.validador.resultado.relatorio.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.engine.JRPrintHyperlinkParameter;
import net.sf.jasperreports.engine.JRPrintHyperlinkParameters;
import net.sf.jasperreports.engine.JasperPrint;

import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.validador.resultado.EnumResultadoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/**
 * Painel com o relatório do resultado da validação (JasperReports, no visualizador do framework)
 * e um rodapé para a importação. No relatório ligado à edição, o clique na mensagem de uma
 * inconsistência (hiperlink do tipo {@link #TIPO_HIPERLINK}) é passado ao ouvinte de seleção.
 */
public class PainelVisualizarRelatorioResultadoValidacao extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Tipo dos hiperlinks das inconsistências no RelatorioPendencias.jrxml. */
	public static final String TIPO_HIPERLINK = "ErroValidacao";

	/** Quem trata a seleção de uma inconsistência no relatório. */
	public interface ISelecaoInconsistencia {
		/** @param mensagem o texto da mensagem como está no relatório */
		void inconsistenciaSelecionada(Inconsistencia inconsistencia, String mensagem);
	}

	/** Rodapé com uma mensagem sobre a importação. */
	public static class PainelRodapeImportacao extends JPanel {

		private static final long serialVersionUID = 1L;

		private final JLabel lblText = new JLabel();

		public PainelRodapeImportacao() {
			super(new FlowLayout(FlowLayout.LEFT));
			add(lblText);
		}

		public JLabel getLblText() {
			return lblText;
		}
	}

	private final PainelRodapeImportacao pnlRodapeImportacao = new PainelRodapeImportacao();
	private PainelJasperPrintViewer visualizador;
	private JasperPrint jasperPrint;
	private EnumResultadoValidacao resultadoValidacao = EnumResultadoValidacao.SUCESSO;
	private int quantidadeErros;
	private int quantidadeAdvertencias;
	private ISelecaoInconsistencia selecaoInconsistencia;

	/**
	 * The empty panel has a null viewer and print, a SUCESSO result and zero counts.
	 */
	public PainelVisualizarRelatorioResultadoValidacao() {
		super(new BorderLayout());
		add(pnlRodapeImportacao, BorderLayout.SOUTH);
	}

	/** O painel com o relatório preenchido, o resultado e as quantidades que ele mostra. */
	public PainelVisualizarRelatorioResultadoValidacao(JasperPrint jasperPrint, EnumResultadoValidacao resultadoValidacao,
			int quantidadeErros, int quantidadeAdvertencias) {
		this();
		this.jasperPrint = jasperPrint;
		// A null result becomes SUCESSO, so getDescricao and the switch in
		// exibirMensagemResultadoValidacao never see null.
		this.resultadoValidacao = resultadoValidacao == null ? EnumResultadoValidacao.SUCESSO : resultadoValidacao;
		this.quantidadeErros = quantidadeErros;
		this.quantidadeAdvertencias = quantidadeAdvertencias;
		visualizador = new PainelJasperPrintViewer(jasperPrint);
		// The listener is always registered. Clicks are ignored until setSelecaoInconsistencia is
		// given a non-null listener.
		visualizador.addHyperlinkListener(this::selecionarHiperlink);
		add(visualizador, BorderLayout.CENTER);
		// The footer text is only set for ERRO_IMPORTACAO. For other results the label stays
		// empty.
		if (this.resultadoValidacao == EnumResultadoValidacao.ERRO_IMPORTACAO) {
			pnlRodapeImportacao.getLblText().setText("A escrituração não foi importada. Corrija as pendências de erro no arquivo e importe-o novamente.");
		}
	}

	public PainelRodapeImportacao getPnlRodapeImportacao() {
		return pnlRodapeImportacao;
	}

	/** O visualizador do relatório (null no painel vazio). */
	public PainelJasperPrintViewer getVisualizador() {
		return visualizador;
	}

	public JasperPrint getJasperPrint() {
		return jasperPrint;
	}

	public EnumResultadoValidacao getResultadoValidacao() {
		return resultadoValidacao;
	}

	public int getQuantidadeErros() {
		return quantidadeErros;
	}

	public int getQuantidadeAdvertencias() {
		return quantidadeAdvertencias;
	}

	/** Liga o relatório à edição: o clique numa inconsistência chega ao ouvinte dado. */
	public void setSelecaoInconsistencia(ISelecaoInconsistencia selecaoInconsistencia) {
		this.selecaoInconsistencia = selecaoInconsistencia;
	}

	public ISelecaoInconsistencia getSelecaoInconsistencia() {
		return selecaoInconsistencia;
	}

	/**
	 * Trata o clique num hiperlink do relatório: um do tipo {@link #TIPO_HIPERLINK} vira a
	 * inconsistência dos seus parâmetros e vai ao ouvinte de seleção; os demais são ignorados.
	 *
	 * @return true se a seleção foi passada ao ouvinte
	 */
	public boolean selecionarHiperlink(JRPrintHyperlink hiperlink) {
		// Other link types, and every click while no listener is set, return false without reading
		// parameters.
		if (selecaoInconsistencia == null || hiperlink == null || !TIPO_HIPERLINK.equals(hiperlink.getLinkType())) {
			return false;
		}
		String mensagem = null;
		if (hiperlink.getHyperlinkParameters() != null) {
			// If "mensagem" appears more than once, the last value wins. If it is absent, the
			// listener receives null.
			for (JRPrintHyperlinkParameter parametro : hiperlink.getHyperlinkParameters().getParameters()) {
				if ("mensagem".equals(parametro.getName())) {
					mensagem = comoTexto(parametro.getValue());
				}
			}
		}
		// The parameters are read a second time here to build the Inconsistencia.
		selecaoInconsistencia.inconsistenciaSelecionada(getInconsistencia(hiperlink), mensagem);
		return true;
	}

	/** A inconsistência descrita pelos parâmetros de um hiperlink do relatório de pendências. */
	public static Inconsistencia getInconsistencia(JRPrintHyperlink hiperlink) {
		Inconsistencia inconsistencia = new Inconsistencia();
		JRPrintHyperlinkParameters parametros = hiperlink.getHyperlinkParameters();
		if (parametros == null) {
			return inconsistencia;
		}
		for (JRPrintHyperlinkParameter parametro : parametros.getParameters()) {
			Object valor = parametro.getValue();
			// A switch on a String throws NullPointerException for a null name, so every parameter
			// must have a name.
			switch (parametro.getName()) {
			case "id":
				// A repeated name overwrites the earlier value. Names not listed leave the field
				// unset.
				inconsistencia.setId(comoLong(valor));
				break;
			case "identificador":
				inconsistencia.setIdentificador(comoTexto(valor));
				break;
			case "registro":
				inconsistencia.setNomeRegistro(comoTexto(valor));
				break;
			case "campo":
				inconsistencia.setIdentificadorCampo(comoTexto(valor));
				break;
			case "linha":
				inconsistencia.setLinhaArquivo(comoLong(valor));
				break;
			case "idRegistro":
				inconsistencia.setIdRegistro(comoLong(valor));
				break;
			case "idRegistroPai":
				inconsistencia.setIdRegistroPai(comoLong(valor));
				break;
			default:
				// "mensagem" e outros: o texto fica no relatório
				break;
			}
		}
		return inconsistencia;
	}

	private static String comoTexto(Object valor) {
		return valor == null ? null : valor.toString();
	}

	private static Long comoLong(Object valor) {
		if (valor == null) {
			return null;
		}
		// A Number is truncated, so 12.9 gives 12. Text is trimmed and parsed, so " 42 " gives 42.
		// Non-numeric text throws NumberFormatException, and the click handler does not catch it.
		return valor instanceof Number ? Long.valueOf(((Number) valor).longValue()) : Long.valueOf(valor.toString().trim());
	}

	/** O texto do resultado: a descrição do resultado com as quantidades de erros e advertências. */
	public String getMensagemResultadoValidacao() {
		StringBuilder texto = new StringBuilder(resultadoValidacao.getDescricao());
		// The counts line only appears when there is at least one pending item. Zero takes the
		// plural: 1 error and 0 warnings gives "1 erro e 0 advertências.".
		if (quantidadeErros + quantidadeAdvertencias > 0) {
			texto.append("\n").append(quantidade(quantidadeErros, "erro", "erros")).append(" e ")
					.append(quantidade(quantidadeAdvertencias, "advertência", "advertências")).append(".");
			texto.append("\nConsulte o relatório de pendências.");
		}
		return texto.toString();
	}

	private static String quantidade(int n, String singular, String plural) {
		// Only n == 1 takes the singular, so 0 and negative counts get the plural.
		return n + " " + (n == 1 ? singular : plural);
	}

	/** Mostra ao usuário a mensagem do resultado (sucesso, advertências ou erros). */
	public void exibirMensagemResultadoValidacao() {
		String mensagem = getMensagemResultadoValidacao();
		switch (resultadoValidacao) {
		case SUCESSO:
			ExibirMensagem.obterUnicaInstancia().exibirMensagem(this, mensagem, "Resultado da validação", JOptionPane.INFORMATION_MESSAGE);
			break;
		case ADVERTENCIA:
		case ADVERTENCIA_IMPORTACAO:
			ExibirMensagem.obterUnicaInstancia().exibirMensagem(this, mensagem, "Resultado da validação", JOptionPane.WARNING_MESSAGE);
			break;
		// Any other result, ERRO_IMPORTACAO included, is shown as an error dialog.
		default:
			ExibirMensagem.obterUnicaInstancia().exibirMensagem(this, mensagem, "Resultado da validação", JOptionPane.ERROR_MESSAGE);
			break;
		}
	}
}
