/*
 * Runs one persisted query for the E520 IPI credit rule and turns every record it returns into an
 * error. validarRegistro passes only a TOLERANCIA parameter to the named query REGRA_CREDITOS_IPI,
 * then iterates the results. getInconsistencia attaches each error to the record's VL_CRED_IPI
 * field. No parent or child codes are involved here, unlike the CST rules in this package.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraCreditosIpiE520 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
/**
 * Field that each error points to, looked up by name on every flagged record; it is
 * package-private and not final, so code in the same package could reassign it.
 */
String campoCorrespondente = "VL_CRED_IPI";

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		// The tolerance symbol comes from EnumComparadoresSql and is bound as TOLERANCIA for the
		// query to use.
		parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		try {
			// Every returned record already counts as a violation, and none is filtered here.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CREDITOS_IPI.toString(), parametros);
			for(Registro registro : registrosSemReferencia){
				inconsistencias.add(this.getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the stack trace is printed and the method still returns,
			// with whatever errors were gathered before the failure.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	/**
	 * Builds an error rather than a warning, passing the value of the record's field at index 0 as
	 * the message argument.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CREDITOS_IPI.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(
			idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	/**
	 * Supplies no extra fields for the message.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
