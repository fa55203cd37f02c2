/*
 * Ties the DRE_REFERENCIAL entry to the report that the controller builds, inheriting everything
 * else from PainelReferencial.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class PainelVisualizarDREReferencial extends PainelReferencial {
	private static final long serialVersionUID = 3520048685110815697L;

	public PainelVisualizarDREReferencial(IControleGerarRelatorios controleGerarRelatorio) {
		super(controleGerarRelatorio);
	}

	@Override
	protected EnumRelatoriosTitulosExibidoV1 getEnumRelatorio() {
		return EnumRelatoriosTitulosExibidoV1.DRE_REFERENCIAL;
	}

	@Override
	protected Relatorio getRelatorio() throws ExcecaoBanco, ExcecaoAcessoPersistencia {
		// Builds a new Relatorio on each call from the controller's current Escrituracao, the
		// inherited periodoPesquisa and the selected index of the combo returned by
		// getComboContasAnaliticas.
		return getControle().gerarRelatorioDREReferencial(getControle().getEscrituracao(), periodoPesquisa, getComboContasAnaliticas().getSelectedIndex());
	}

}
