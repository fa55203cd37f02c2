/*
 * Ties the BALANCETE_CONTABIL entry to the report that the controller builds, inheriting
 * everything else from PainelContabil.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class PainelVisualizarBalanceteContabil extends PainelContabil {
	private static final long serialVersionUID = 6451804837458024898L;

	public PainelVisualizarBalanceteContabil(IControleGerarRelatorios controleGerarRelatorio) {
		super(controleGerarRelatorio);
	}


	@Override
	protected EnumRelatoriosTitulosExibidoV1 getEnumRelatorio() {
		return EnumRelatoriosTitulosExibidoV1.BALANCETE_CONTABIL;
	}

	@Override
	protected Relatorio getRelatorio() throws ExcecaoBanco, ExcecaoAcessoPersistencia {
		// Builds a new Relatorio on each call from the controller's current Escrituracao, the
		// inherited periodoPesquisa and the selected index of the combo returned by
		// getComboContasAnaliticas.
		return getControle().gerarRelatorioBalanceteContabil(getControle().getEscrituracao(), periodoPesquisa, getComboContasAnaliticas().getSelectedIndex());
	}
}
