/*
 * Panel that turns the user's choice of folders and sheets into report parameters and asks the
 * report controller to generate and show the report. Both the generate and reload handlers copy
 * the on-screen options into one shared ParametrosRelatorioPastasFichas instance. They pass that
 * instance, with a fresh progress dialog, to gerarRelatorioPastasEFichas, then hand the result to
 * viewRelatorio. The handlers use the controller set by the one-argument constructor to read the
 * bookkeeping descriptor id.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis.PainelParametrizadoPastasEFichas;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.ParametrosRelatorioPastasFichas;

import net.sf.jasperreports.engine.JasperPrint;

public class PainelVisualizarPastasEFichas extends PainelParametrizadoPastasEFichas {

	private static final long serialVersionUID = 1L;
	private IControleGerarRelatorios controleGerarRelatorio;
	/**
	 * Static, so every instance shares one title, used for the help text and as the progress
	 * dialog's caption.
	 */
	private static String TITULO = EnumRelatoriosTitulosExibidoV1.PASTAS_E_FICHAS.getTitulo();

	/**
	 * This is the default constructor
	 */
	public PainelVisualizarPastasEFichas() {
		super();
		getPnlAjuda().setDescricaoAjuda(TITULO);
	}

	/**
	 * The generate and reload handlers read the controller set here, so a panel built with the
	 * no-argument constructor cannot generate a report.
	 */
	public PainelVisualizarPastasEFichas(IControleGerarRelatorios controle)
			throws ExcecaoBanco {
		super();
		getPnlAjuda().setDescricaoAjuda(TITULO);
		this.controleGerarRelatorio = controle;
	}

	/**
	 * Generates the report straight away by running the same path as the generate button.
	 */
	private void inicializarRelatorio() throws ExcecaoBanco {
		this.btnGerarRelatorioClick();
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		// The descriptor id arrives as a String and is parsed; a non-numeric id throws
		// NumberFormatException before any parameter is set.
		int idDescritor = Integer.parseInt(this.controleGerarRelatorio.getEscrituracao()
				.getDescritor().getId());
		// Every setter writes to the shared parameter instance, so a later setting overrides what
		// another panel stored there. setExibeGerais and setExibeIRPJCSLL also receive the
		// descriptor id.
		ParametrosRelatorioPastasFichas.obterUnicaInstancia().setApareceCadastro(isEstadoExibirCadastro());
		ParametrosRelatorioPastasFichas.obterUnicaInstancia().setExibeEconomicas(isEstadoExibiEconomicas());
		ParametrosRelatorioPastasFichas.obterUnicaInstancia().setExibeGerais(isEstadoExibirGerais(), idDescritor);
		ParametrosRelatorioPastasFichas.obterUnicaInstancia().setExibeIRPJCSLL(isEstadoExibirIRPJCSLL(), idDescritor);
		ParametrosRelatorioPastasFichas.obterUnicaInstancia().setApareceMapeamento(isEstadoExibirMapeamentoContabilReferencial());
		ParametrosRelatorioPastasFichas.obterUnicaInstancia().setApareceRecDados(isEstadoExibirRecEcf());

		JasperPrint jasperPrint = null;

		// jasperPrint is assigned null just above, so the else branch runs and the report is
		// generated anew on each click.
		if (jasperPrint != null) {
			this.viewRelatorioDoCache(jasperPrint);
		} else {
			this.viewRelatorio(this.controleGerarRelatorio
					 .gerarRelatorioPastasEFichas(ParametrosRelatorioPastasFichas.obterUnicaInstancia(),
					 this.adicionarMostrarProgresso()),
						ParametrosRelatorioPastasFichas.obterUnicaInstancia(),
						EnumRelatoriosTitulosExibidoV1.PASTAS_E_FICHAS);
		}
	}

	@Override
	protected void btnReloadClick() {
		// Repeats the generate handler's parameter setup; both copies must be changed together, or
		// reload would show different options than generate.
		int idDescritor = Integer.parseInt(this.controleGerarRelatorio.getEscrituracao()
				.getDescritor().getId());
		ParametrosRelatorioPastasFichas.obterUnicaInstancia().setApareceCadastro(isEstadoExibirCadastro());
		ParametrosRelatorioPastasFichas.obterUnicaInstancia().setExibeEconomicas(isEstadoExibiEconomicas());
		ParametrosRelatorioPastasFichas.obterUnicaInstancia().setExibeGerais(isEstadoExibirGerais(), idDescritor);
		ParametrosRelatorioPastasFichas.obterUnicaInstancia().setExibeIRPJCSLL(isEstadoExibirIRPJCSLL(), idDescritor);
		ParametrosRelatorioPastasFichas.obterUnicaInstancia().setApareceMapeamento(isEstadoExibirMapeamentoContabilReferencial());
		ParametrosRelatorioPastasFichas.obterUnicaInstancia().setApareceRecDados(isEstadoExibirRecEcf());
		// Unlike the generate handler, this override declares no ExcecaoBanco. The database error
		// is caught here and passed to the global exception handler instead of reaching the
		// caller.
		try {
			this.viewRelatorio(
					this.controleGerarRelatorio.gerarRelatorioPastasEFichas(ParametrosRelatorioPastasFichas.obterUnicaInstancia(),
							this.adicionarMostrarProgresso()),
							ParametrosRelatorioPastasFichas.obterUnicaInstancia(),
							EnumRelatoriosTitulosExibidoV1.PASTAS_E_FICHAS);
		} catch (ExcecaoBanco e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	@Override
	protected void btnVisualizarClick() {
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		// Returns a new dialog on each call, so every generation gets its own progress window
		// captioned with the report title.
		return new DialogoProgressoRelatorio(TITULO);
	}

}
