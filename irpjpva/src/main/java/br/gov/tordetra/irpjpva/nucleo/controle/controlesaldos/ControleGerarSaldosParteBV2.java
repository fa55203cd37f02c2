/*
 * Rebuilds the M510 records (balances by standard account) by deleting every existing M510 and
 * then inserting one new M510 for each row returned by the GERAR_M510 query. Each new record is
 * attached to the parent id in the row's PAI column. Its code, description and tax fields are
 * copied directly, and its four value fields go through the inherited atribuirValorIndicador. The
 * annotations register this as version 2 of the service, for descriptor module versions 6 to 12.
 */
package br.gov.tordetra.irpjpva.nucleo.controle.controlesaldos;

import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Versão de controle do serviço controle gerar saldos
 *
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 6, versaoFinal = 12)
@VersaoServico(interfaceServico = IControleGerarSaldosParteB.class, versao = 2)
public class ControleGerarSaldosParteBV2 extends ControleGerarSaldosParteB {

	private static final String IND_SD_INI_LAL = "IND_SD_INI_LAL";

	/**
	 * Overrides the inherited hook to return this version's fixed indicator field name.
	 */
	@Override
	protected String getIndSdIniLal() {
		return IND_SD_INI_LAL;
	}

	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Gerando Saldos por Conta Padr\u00e3o...", identificador = "Gerando Saldos por Conta Padr\u00e3o...")
	@Override
	public void calcularSaldosContasPadrao() throws ExcecaoAcessoPersistencia, IOException {

		MetadadosRegistro metadadosM510 = descritor.getMetadadosRegistro("M510");
		// Clears all M510 records first, so each run rebuilds the set instead of adding to earlier
		// results.
		persistencia.getRegistroDAO().removerTodos(metadadosM510);

		String query = EnumQueries.GERAR_M510.name();

		// The named query takes no filter values, so the parameter list stays empty.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		// Try-with-resources closes the iterator even when an insert throws partway through.
		try (IIteradorRegistro iterador = persistencia.getRegistroDAO().executarPesquisa(query, parametros)) {

			for (Registro registro : iterador) {
				// PAI must hold the parent id as decimal text; a null or non-numeric value makes
				// parseLong throw NumberFormatException.
				long idPai = Long.parseLong(registro.getCampo("PAI").getValor());
				Registro regM510 = new Registro(idPai, metadadosM510);

				regM510.getCampo("COD_PB_RFB").setValor(registro.getCampo("COD_PB_RFB").getValor());
				regM510.getCampo("DESCRICAO").setValor(registro.getCampo("DESCRICAO").getValor());
				regM510.getCampo("TRIBUTO").setValor(registro.getCampo("TRIBUTO").getValor());

				atribuirValorIndicador(registro, regM510, "SD_INI_LAL");
				atribuirValorIndicador(registro, regM510, "VL_LCTO_PARTE_A");
				atribuirValorIndicador(registro, regM510, "VL_LCTO_PARTE_B");
				atribuirValorIndicador(registro, regM510, "SD_FIM_LAL");
				persistencia.getRegistroDAO().inserir(regM510);

			}
		}
	}
}
