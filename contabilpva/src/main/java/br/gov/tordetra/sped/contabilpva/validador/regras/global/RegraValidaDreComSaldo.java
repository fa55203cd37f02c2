/*
 * Warns about every row returned by the REGRA_VALIDA_DRE_COM_SALDO query, with no precondition on
 * currency or record counts. validarRegistro builds the auxiliary tables, runs the search without
 * parameters and converts each row through getInconsistencia. RegraValidaDreComSaldo5001V1 extends
 * this class and adds a gate in front of it.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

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

public class RegraValidaDreComSaldo extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// Unlike the MF variants, the auxiliary tables are built on every call, whatever the
			// file contains.
			UtilValidador.criarTabelasAuxiliaresPC(registroDAO);
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,EnumQueries.REGRA_VALIDA_DRE_COM_SALDO.toString(),parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// fechar runs only after the loop ends normally. A persistence error jumps to the
			// catch block below.
			registros.fechar();
		}
		catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}


	/**
	 * Warns on COD_CTA and passes the row's SOMA_VL_SLD_FIN value as the message argument. The
	 * query result must include both columns by those names.
	 */
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_DRE_COM_SALDO.name();
		Campo campo = registro.getCampo("COD_CTA");
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro,campo,registro.getCampo("SOMA_VL_SLD_FIN").getValor());
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns an empty array rather than null, as the MF variants do.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
