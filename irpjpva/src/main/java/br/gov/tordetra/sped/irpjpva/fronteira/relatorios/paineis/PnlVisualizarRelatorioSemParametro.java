/*
 * Shows a report that takes no parameters, in the lower half of the inherited split pane. The
 * constructor works out an identifier for the current escrituração and then generates the report
 * at once. Reload clears the cache entry for that identifier and then generates again. Only the
 * RESULTADO_VALIDAR_SALDOS_ECD title produces a visible report; any other title only marks the
 * report as generated.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;

public class PnlVisualizarRelatorioSemParametro extends PainelRelatorioPrincipal {

	private static final long serialVersionUID = 1L;
	private IControleGerarRelatorios controleGerarRelatorio= null;
	private IRelatoriosTitulosExibido titulosExibido = null;
	private String idUnico="";
	/**
	 * Starts true and is set false only when the validation report comes back with fewer than one
	 * record, so callers can tell the empty case apart.
	 */
	private boolean relatorioGerado=true;

	public PnlVisualizarRelatorioSemParametro(IControleGerarRelatorios controleGerarRelatorio, IRelatoriosTitulosExibido titulosExibido) throws ExcecaoBanco {
		super();
		this.titulosExibido = titulosExibido;
		this.controleGerarRelatorio = controleGerarRelatorio;
		// Computed before generation runs, because both the view call and the reload cache use
		// this identifier.
		idUnico= obterIdentificadorUnico(controleGerarRelatorio.getEscrituracao());
		this.getJSplitPane().setBottomComponent(getPnlRelatorio());
		// Generation runs inside the constructor, so an ExcecaoBanco from it escapes the
		// construction itself.
		btnGerarRelatorioClick();
	}

	@Override
	protected void btnReloadClick() {
		try {
			// Clearing this identifier's cached result first makes the next generation fetch fresh
			// data rather than reuse the old report.
			titulosExibido.limparRelatorioCacheSemParametro(idUnico);
			btnGerarRelatorioClick();
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
		
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		// Compared by reference against the enum constant, so a different
		// IRelatoriosTitulosExibido implementation never enters this branch.
		if(this.titulosExibido==EnumRelatoriosTitulosExibidoV1.RESULTADO_VALIDAR_SALDOS_ECD){
			
			IRelatorio relatorio = controleGerarRelatorio.gerarRelatorioValidacaoEcdsRecuperadas();
			
			// The record count is checked only when the result is a Relatorio; any other
			// IRelatorio is shown without this check.
			if (relatorio instanceof Relatorio) {
				if (((Relatorio) relatorio).getQuantidadeRegistros()<1) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não existem dados para gerar a visualização.");
					this.relatorioGerado=false;
					// Returning here leaves the flag false and keeps the divider where it was.
					return;
				}
			}    
			viewRelatorioSemparametro(relatorio,this.titulosExibido,idUnico);
		}
		
		this.relatorioGerado=true;
		// Moving the divider to 0 collapses the top component and gives the report the whole pane.
		this.getJSplitPane().setDividerLocation(0);
		
	}
	
	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		return new DialogoProgressoRelatorio(titulosExibido.getTitulo());
	}

	public boolean isRelatorioGerado() {
		return relatorioGerado;
	}
	

}
