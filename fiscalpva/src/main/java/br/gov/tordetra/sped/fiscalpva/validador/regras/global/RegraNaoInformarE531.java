/*
 * Reports each record returned by the REGRA_NAO_INFORMAR_E531 stored query as an
 * MSG_REGRA_NAO_INFORMAR_E531 error. validarRegistro takes the query from getQuery and walks the
 * returned IIteradorRegistro with an enhanced for loop, which requires it to be Iterable over
 * Registro. Each record is passed to getInconsistencia.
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
import java.util.List;

public class RegraNaoInformarE531 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Protected so a subclass can swap in another query and keep the same loop and message.
	 */
	protected String getQuery() {		
		return EnumQueries.REGRA_NAO_INFORMAR_E531.toString();
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registro;
		// Stays empty because the query binds no parameters.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

		try {
			IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, getQuery() , parametros);
			for(Registro registro1 : iterador){
			    registro = registro1;
				inconsistencias.add(this.getInconsistencia(registro));
			}
			// Closes the iterator after every result has been turned into an error.
			iterador.fechar();
		}
		catch (ExcecaoAcessoPersistencia e) {
			// The trace is printed and the partially filled list is returned, so a failed query
			// can look like one with fewer matches.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		
		String idMsg = MensagensValidador.MSG_REGRA_NAO_INFORMAR_E531.name();
		registro.getCampo("REG");
		// The field argument is null, so the error is tied to the record as a whole rather than to
		// one of its fields.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null);
	}

	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}

}
