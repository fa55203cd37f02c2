/*
 * Report viewer for reports that take no parameters. It strips the parameter controls from the
 * inherited panel and shows the chosen report straight from the constructor.
 * btnGerarRelatorioClick picks a branch by comparing the IRelatoriosTitulosExibido with specific
 * enum constants by identity. Each branch first asks that constant for a cached JasperPrint and
 * calls the matching generator on the controller only when the cache returns null. btnReloadClick
 * clears that cache first, which forces a fresh generation. The constructor's call reaches
 * subclass overrides before the subclass constructor body runs.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosTitulosExibidoAto002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato015.EnumRelatoriosTitulosExibidoAto015;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato016.EnumRelatoriosTitulosExibidoAto016;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.FocusEvent;

import net.sf.jasperreports.engine.JasperPrint;

public class PnlVisualizarRelatorioSemParametro extends PainelVisualizarRelatorioComParametro {
	private static final long serialVersionUID = 123424L;
	private IControleGerarRelatorio controleGerarRelatorio;
	private IRelatoriosTitulosExibido titulosExibido;
	private IMostrarProgresso mostrarProgresso;
	@SuppressWarnings("unused")
	private EscrituracaoFiscal escrituracaoFiscal;

	public PnlVisualizarRelatorioSemParametro(IControleGerarRelatorio controleGerarRelatorio,
			IRelatoriosTitulosExibido titulosExibido) throws ExcecaoBanco {
		// The implicit super() builds the inherited panel first. titulosExibido and
		// controleGerarRelatorio must be assigned before btnGerarRelatorioClick runs, because
		// every branch that generates a report reads both.
		this.titulosExibido = titulosExibido;
		// The help description area shows the report title.
		this.getPnlAjuda().setDescricaoAjuda(this.titulosExibido.getTitulo());
		this.controleGerarRelatorio = controleGerarRelatorio;

		this.removerComponetesDeParametro();
		// Loads or generates the report at once, so building the panel can throw ExcecaoBanco; in
		// a subclass this call dispatches to the override.
		this.btnGerarRelatorioClick();
	}

	protected void btnReloadClick() {

		// Clearing the cache first makes the next call miss it and regenerate through the
		// controller.
		titulosExibido.limparRelatorioCacheSemParametro();

		try {
			this.btnGerarRelatorioClick();
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		// Constants are compared with ==, which matches on enum identity; a title not listed here
		// falls through every branch and nothing is shown.
		if (this.titulosExibido == EnumRelatoriosTitulosExibidoAto002.INFOR_EXPORTACAO) {
			JasperPrint jasperPrint = this.titulosExibido.obterRelatorioDoCacheSemParametro();
			if (jasperPrint != null) {
				viewRelatorioDoCache(jasperPrint);
			} else {
				// The progress argument is null in this method's generator calls, so no progress
				// dialog is passed from here.
				viewRelatorioSemparametro(controleGerarRelatorio.gerarRelatorioInformacaoExportacao(null),
						this.titulosExibido);
			}
		} else if (this.titulosExibido == EnumRelatoriosTitulosExibidoAto002.CONTROLE_CREDITOS_FISCAIS) {
			JasperPrint jasperPrint = this.titulosExibido.obterRelatorioDoCacheSemParametro();
			if (jasperPrint != null) {
				viewRelatorioDoCache(jasperPrint);
			} else {
				viewRelatorioSemparametro(controleGerarRelatorio.gerarRelatorioControleCreditosFiscais(null),
						this.titulosExibido);
			}
		} else if (this.titulosExibido == EnumRelatoriosTitulosExibidoAto002.MOVIMENTACAO_COMBUSTIVEIS) {
			JasperPrint jasperPrint = this.titulosExibido.obterRelatorioDoCacheSemParametro();
			if (jasperPrint != null) {
				viewRelatorioDoCache(jasperPrint);
			} else {
				viewRelatorioSemparametro(controleGerarRelatorio.gerarRelatorioMovimentacaoCombustiveisReg1300(null),
						this.titulosExibido);
			}
		} else if (this.titulosExibido == EnumRelatoriosTitulosExibidoAto002.BOMBAS) {
			JasperPrint jasperPrint = this.titulosExibido.obterRelatorioDoCacheSemParametro();
			if (jasperPrint != null) {
				viewRelatorioDoCache(jasperPrint);
			} else {
				viewRelatorioSemparametro(controleGerarRelatorio.gerarRelatorioBombasReg1350(null), this.titulosExibido);
			}
		} else if (this.titulosExibido == EnumRelatoriosTitulosExibidoAto002.VALOR_AGREGADO) {
			JasperPrint jasperPrint = this.titulosExibido.obterRelatorioDoCacheSemParametro();
			if (jasperPrint != null) {
				viewRelatorioDoCache(jasperPrint);
			} else {
				viewRelatorioSemparametro(controleGerarRelatorio.gerarRelatorioValorAgregado(null), this.titulosExibido);
			}
		} else if (this.titulosExibido == EnumRelatoriosTitulosExibidoAto002.NF_ENERGIA_ELETRICA) {
			JasperPrint jasperPrint = this.titulosExibido.obterRelatorioDoCacheSemParametro();
			if (jasperPrint != null) {
				viewRelatorioDoCache(jasperPrint);
			} else {
				viewRelatorioSemparametro(
						controleGerarRelatorio.gerarRelatorioNfEnergiaEletricaOperacoesInterestaduais(null), this.titulosExibido);
			}
		} else if (this.titulosExibido == EnumRelatoriosTitulosExibidoAto002.OPERACOESCARTAOCREDITODEBITO) {
			JasperPrint jasperPrint = this.titulosExibido.obterRelatorioDoCacheSemParametro();
			if (jasperPrint != null) {
				viewRelatorioDoCache(jasperPrint);
			} else {
				viewRelatorioSemparametro(controleGerarRelatorio.gerarRelatorioOpCartaoDebitoCredito(null),
						this.titulosExibido);
			}
		} else if (this.titulosExibido == EnumRelatoriosTitulosExibidoAto002.ASSINATURAS) {
			// nenhum relatorio e gerado para as assinaturas
		} else if (this.titulosExibido == EnumRelatoriosTitulosExibidoAto002.RECIBO) {
			JasperPrint jasperPrint = this.titulosExibido.obterRelatorioDoCacheSemParametro();
			if (jasperPrint != null) {
				viewRelatorioDoCache(jasperPrint);
			} else {
				viewRelatorioSemparametro(controleGerarRelatorio.gerarRelatorioReciboTransmissao(null), this.titulosExibido);
			}
		} else if (this.titulosExibido == EnumRelatoriosTitulosExibidoAto015.RESSARCIMENTO_RESTITUICAO_ESTORNO) {
			// PainelExibirRelatorioRessarcimentoSubstituicao overrides this whole method, so this
			// branch runs only for instances of this class itself.
			JasperPrint jasperPrint = this.titulosExibido.obterRelatorioDoCacheSemParametro();
			if (jasperPrint != null) {
				viewRelatorioDoCache(jasperPrint);
			} else {
				viewRelatorioSemparametro(controleGerarRelatorio.gerarRelatorioRessarcimentoRestituicao(null),
						this.titulosExibido);
			}
		} else if (this.titulosExibido == EnumRelatoriosTitulosExibidoAto016.OPERACOES_INSTRUMENTOS_PAGAMENTOS_ELETRONICOS) {
			JasperPrint jasperPrint = this.titulosExibido.obterRelatorioDoCacheSemParametro();
			if (jasperPrint != null) {
				viewRelatorioDoCache(jasperPrint);
			} else {
				viewRelatorioSemparametro(controleGerarRelatorio.gerarRelatorioOCIPE(null), this.titulosExibido);
			}
		}

	}

	protected IMostrarProgresso adicionarMostrarProgresso() {
		// Stores the new dialog in mostrarProgresso as well as returning it; the dialog is owned
		// by a fresh Frame that is never shown and is titled with the report title.
		return mostrarProgresso = new DialogoProgressoRelatorio(new Dialog(new Frame()), titulosExibido.getTitulo());
	}

	@Override
	public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco {
	}

	public IControleGerarRelatorio getControleGerarRelatorio() {
		return controleGerarRelatorio;
	}

}
