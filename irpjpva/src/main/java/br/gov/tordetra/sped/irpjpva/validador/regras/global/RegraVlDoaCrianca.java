/*
 * Raises an error on VL_DOA_CRIANCA for each record that the REGRA_VL_DOA_CRIANCA query returns
 * for the validated record type. validarRegistro runs the query and passes each row to
 * getInconsistencia, then returns the list. It declares
 * IValidadorAoTerminarLeituraDeTodosRegistros, and getOutrosCamposMsg adds no extra fields. A
 * persistence failure is printed, and whatever was gathered before it is returned.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraVlDoaCrianca extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		// Iterador para todos os registros do mesmo tipo
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registros = null;
		
		try {
			// The parameter argument is null rather than an empty list; the query takes no
			// parameters.
			registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VL_DOA_CRIANCA.toString(), null);
			for (Registro registro : registros) {
				// Every row the query yields is treated as a finding, with no further test.
				inconsistencias.add(getInconsistencia(registro));
			}
			
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
	
		return inconsistencias;
	}
	
	/**
	 * Cria e retorna a inconsistência do erro referente a essa regra.
	 * 
	 * @param registro
	 *            - registro onde foi localizado um erro
	 * 
	 * @return - inconsistência do erro
	 */
	public Inconsistencia getInconsistencia(Registro registro){
		String idMsg = MensagensValidador.MSG_VL_DOA_CRIANCA.name();
		Campo campo = registro.getCampo("VL_DOA_CRIANCA");
		// No message arguments are given, so the error identifies only the record and the
		// VL_DOA_CRIANCA field.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * Returning null means the message names no fields beyond the one in the error.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
