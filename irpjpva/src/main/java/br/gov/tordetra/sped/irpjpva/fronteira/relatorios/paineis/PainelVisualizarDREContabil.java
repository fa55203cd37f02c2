/*
 * Ties the DRE_CONTABIL entry to the report that the controller builds, inheriting everything else
 * from PainelContabil.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class PainelVisualizarDREContabil extends PainelContabil {
	private static final long serialVersionUID = -2837146946518433110L;

	public PainelVisualizarDREContabil(IControleGerarRelatorios controleGerarRelatorio) {
		super(controleGerarRelatorio);
	}

	@Override
	protected EnumRelatoriosTitulosExibidoV1 getEnumRelatorio() {
		return EnumRelatoriosTitulosExibidoV1.DRE_CONTABIL;
	}

	@Override
	protected Relatorio getRelatorio() throws ExcecaoBanco, ExcecaoAcessoPersistencia {
		// Each call builds a new report from the current Escrituracao, periodoPesquisa and combo
		// index. The cast throws ClassCastException if the controller returns something other than
		// a Relatorio.
		return (Relatorio) getControle().gerarRelatorioDREContabil(getControle().getEscrituracao(), periodoPesquisa, getComboContasAnaliticas().getSelectedIndex());
	}
}
