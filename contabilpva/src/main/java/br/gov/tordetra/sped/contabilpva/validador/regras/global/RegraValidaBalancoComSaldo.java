/*
 * Runs one stored query over the persisted records and reports every returned row as a warning
 * about that row's VL_CTA field. validarRegistro executes the query and hands each row to
 * getInconsistencia, which builds the warning from a fixed message key.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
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

public class RegraValidaBalancoComSaldo extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
		    // This overload takes no result limit, unlike the 2001V4 variant. The empty parameter
		    // list means the query has no bound values.
		    IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_BALANCO_COM_SALDO.toString(), parametros);
			for (Registro registro: registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is only logged at SEVERE, and whatever warnings were built
			// before it are returned.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} 

		return inconsistencias;

	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_COM_SALDO.name();
		Campo campo = registro.getCampo("VL_CTA");
		// The value of the row's first field travels with the warning. For example, three returned
		// rows give three warnings, each pointing at its own VL_CTA and carrying its own
		// first-field value.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	@Override
	public String[] getOutrosCamposMsg() {
		final String[] outrosCampos = new String[]{};
		return outrosCampos;
	}

}
