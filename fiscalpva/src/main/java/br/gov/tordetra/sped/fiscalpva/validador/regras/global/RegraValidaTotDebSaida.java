/*
 * Runs the REGRA_VALIDA_TOT_DEB_SAIDA query with a tolerance parameter and reports each returned
 * row as an error on its TOT_DEB_SAIDA field. validarRegistro gathers every row into the list with
 * no cap and closes the iterator after the loop. getInconsistencia builds each error, passing the
 * row's first field value unchanged as the message argument. No other fields are added to the
 * message.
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

public class RegraValidaTotDebSaida extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {
	
	String campoCorrespondente = "TOT_DEB_SAIDA";
	
	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		// TOLERANCIA is bound as the string "0", so the query receives a zero tolerance.
		parametros.add(new ParametroCampoValor("TOLERANCIA", "0"));
		
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_TOT_DEB_SAIDA.toString(), parametros); 
			// Every returned row becomes an error; unlike the K255 rule there is no maximum count.
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence error prints the trace and returns whatever was gathered before it,
			// which may be an empty list.
			e.printStackTrace();
		}
		
		return inconsistencias;
		
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_TOT_DEB_SAIDA.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// Field 0 of the result row is passed as is, without the dot-to-comma change the other
		// total rules apply.
		return  FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}


}
