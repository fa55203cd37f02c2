/*
 * Reports every record returned by the REGRA_NAO_INFORMAR_C425 stored query as an
 * MSG_NAO_INFORMAR_C425 error. validarRegistro runs the query through the DAO of the inherited
 * persistencia and builds each error inline through the FabricaInconsistencia singleton, with no
 * getInconsistencia override involved.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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
import java.util.Iterator;
import java.util.List;

/**
 * Aponta cada registro retornado pela consulta <b>REGRA_NAO_INFORMAR_C425</b>.
 */
public class RegraNaoInformarC425 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registro;
		// Empty because the query binds no parameters, but executarPesquisa still takes the list.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		// Resolved once before the loop, since every reported record uses the same message id.
		String idMsg = MensagensValidador.MSG_NAO_INFORMAR_C425.name();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_NAO_INFORMAR_C425.toString(), parametros);
			Iterator<Registro> it = registros.iterator();
			while (it.hasNext()) {
				registro = it.next();

				// Each error points at the field at position 0 of the record, chosen by index
				// rather than by name.
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo(0), null));
			}
			// The iterator is closed once every result has been turned into an error.
			registros.fechar();
		}
		catch (ExcecaoAcessoPersistencia e) {
			// On ExcecaoAcessoPersistencia the trace is printed and the method returns the errors
			// collected before the failure, or an empty list.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}
}
