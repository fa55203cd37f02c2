/*
 * Emits one warning per row of the REGRA_VALIDA_DMPL_COM_SALDO_INICIAL_MF query. It does so only
 * for functional-currency bookkeeping that has at least one I155 record. validarRegistro checks
 * those two conditions, creates the auxiliary tables through UtilValidador, runs the query with an
 * empty parameter list and passes each returned row to getInconsistencia.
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

public class RegraValidaDmplComSaldoInicialMF extends RegraGlobal {


	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia>  inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {

			// I155 is counted even when the currency check then fails. With a count of 0 no tables
			// are built and no query runs, so the list comes back empty. For example, a
			// functional-currency file with zero I155 lines yields no warnings.
			long qtdRegistros = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("I155"));

			if ( UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor) && qtdRegistros > 0 ) {
				// The auxiliary tables are built immediately before executarPesquisa, inside the
				// same gate. Moving this below the search would run the query first.
				UtilValidador.criarTabelasAuxiliaresPC(registroDAO);
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
													  		EnumQueries.REGRA_VALIDA_DMPL_COM_SALDO_INICIAL_MF.toString(),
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
	 * Reports the row as a warning, not an error. The field is VL_CTA_INI and the message argument
	 * is the value of the row's first column (index 0), so the query must return at least one
	 * column and a VL_CTA_INI column.
	 */
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg		  = MensagensValidador.MSG_VALIDA_DMPL_COM_SALDO_INICIAL_MF.name();
		Campo campo 		  = registro.getCampo("VL_CTA_INI");
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	/**
	 * Returns null. RegraValidaDreComSaldo returns an empty array here instead.
	 */
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
