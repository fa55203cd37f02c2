/*
 * Runs a fixed query after every record has been read and reports each returned record as an error
 * on its DT_FIN_OP field. getQuery and getIdMsg are the two hooks: a subclass overrides them to
 * change the query and the message while keeping the loop and the error building. Every row
 * becomes an error, with no upper limit.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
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

/**
 * Valida a data final de operações (DT_FIN_OP) por meio de consulta.
 */
public class RegraValidaDataDtFinOp extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	

	/**
	 * This hook lets a subclass supply its own query.
	 */
	protected String getQuery(){
		return EnumQueries.REGRA_VALIDA_DT_FIN_OP.toString();
	}
	
	/**
	 * It is read for every error built, so an override changes every message this rule emits.
	 */
	protected String getIdMsg() {
		return MensagensValidador.MSG_VALIDA_DT_FIN_OP.name();	
	}

	public String[] getOutrosCamposMsg() {
		// DT_FIN_OP is named as an extra field for the message text.
		String[] outrosCampos = {"DT_FIN_OP"};
		return outrosCampos;
	}
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}

			// This is reached only if the loop finishes. A persistence or corrupt-record failure
			// is printed, and the partial list is returned.
			registros.fechar();
		} catch(ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		} catch (ExcecaoRegistroCorrompido e){
			e.printStackTrace();
		}			

		return inconsistencias;	 	
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getIdMsg();		
		// The error is attached to DT_FIN_OP, the same field listed in getOutrosCamposMsg.
		Campo campo = registro.getCampo("DT_FIN_OP");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

}
