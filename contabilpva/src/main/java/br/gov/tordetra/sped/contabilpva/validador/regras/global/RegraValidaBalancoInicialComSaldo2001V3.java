/*
 * Performs the same initial-balance warning check as RegraValidaBalancoInicialComSaldo, differing
 * only in the query key it runs. The message key, the target field VL_CTA_INI and the warning
 * shape all match. validarRegistro runs the query once and converts every returned row into one
 * warning through getInconsistencia.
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

public class RegraValidaBalancoInicialComSaldo2001V3 extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
		    // The overload without a limit is used, so barring a failure the number of warnings
		    // equals the number of rows the query yields. The empty parameter list binds no
		    // values.
		    IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_BALANCO_INICIAL_COM_SALDO_2001V3.toString(), parametros);
			for (Registro registro: registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Failures are logged at SEVERE and not propagated. The caller gets the warnings built
			// before the failure, or an empty list.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} 

		return inconsistencias;

	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		// Shares its message key with RegraValidaBalancoInicialComSaldo, so both rules report
		// under the same message.
		String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_INICIAL_COM_SALDO.name();
		Campo campo = registro.getCampo("VL_CTA_INI");
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	@Override
	public String[] getOutrosCamposMsg() {
		final String[] outrosCampos = new String[]{};
		return outrosCampos;
	}

}
