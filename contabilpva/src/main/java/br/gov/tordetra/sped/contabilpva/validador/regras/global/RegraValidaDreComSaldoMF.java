/*
 * Warns about every row of the REGRA_VALIDA_DRE_COM_SALDO_MF query for functional-currency
 * bookkeeping that contains at least one I355 record. It is the functional-currency counterpart of
 * RegraValidaDreComSaldo. It counts I355, checks the gate, creates the auxiliary tables, searches
 * with no parameters and maps each row to a warning via getInconsistencia. Its warning argument
 * comes from a different column than the base rule's.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.contabilpva.validador.util.UtilValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraValidaDreComSaldoMF extends RegraGlobal {


	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia>  inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros  = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO 			  = persistencia.getRegistroDAO();
		try {

			// The gate record here is I355, where the DMPL MF rules use I155. A file with no I355
			// lines therefore skips this rule entirely, even in functional currency.
			long qtdRegistros = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("I355"));

			if ( UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor) && qtdRegistros > 0 ) {
				// The auxiliary tables are built only after both gate conditions pass, and before
				// the search runs.
				UtilValidador.criarTabelasAuxiliaresPC(registroDAO);
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
													  		EnumQueries.REGRA_VALIDA_DRE_COM_SALDO_MF.toString(),
													  		parametros);
				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));
				}
				registros.fechar();
			}
		}
		catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage() ,e);
		}
		return inconsistencias;
	}

	/**
	 * Anchors the warning on COD_CTA and reads SOMA_VL_SLD_FIN_AUX, not SOMA_VL_SLD_FIN, so the
	 * query must expose that column name.
	 */
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg		  = MensagensValidador.MSG_VALIDA_DRE_COM_SALDO_MF.name();
		Campo campo 		  = registro.getCampo("COD_CTA");
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, registro.getCampo("SOMA_VL_SLD_FIN_AUX").getValor());
	}

	/**
	 * Returns null, so the message lists no extra fields.
	 */
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
