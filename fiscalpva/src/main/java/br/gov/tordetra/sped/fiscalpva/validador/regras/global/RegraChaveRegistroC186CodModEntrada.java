/*
 * Runs one stored query for the record type given, with TOLERANCIA bound to 0, and reports each
 * returned row as an error on its COD_MOD_ENTRADA field. Which message is used depends on the text
 * in the row's first column, a comma-separated group of model codes. The iterator is closed after
 * the rows are read. A persistence failure is printed, and the errors gathered so far are
 * returned.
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

public class RegraChaveRegistroC186CodModEntrada extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Name of the field on each reported row that the error points at.
	 */
	String campoCorrespondente = "COD_MOD_ENTRADA";
	
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
    	List<Inconsistencia> inconsistencias =  new ArrayList<Inconsistencia>();
    	List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
    	IRegistroDAO registroDAO = persistencia.getRegistroDAO();
    	// Tolerance is passed as the text 0 and is the query's only parameter.
    	parametros.add(new ParametroCampoValor("TOLERANCIA", "0"));
    	try {
	    	IIteradorRegistro registrosPai =
	    		registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CHAVE_REGISTRO_C186_COD_MOD_ENTRADA.toString(), parametros);
	        // obtem lista de registros inconsistentes
	        for (Registro registroPai : registrosPai) {
	            inconsistencias.add(getInconsistencia(registroPai));
	        }
	        // fecha list
	        registrosPai.fechar();
    	} catch (ExcecaoAcessoPersistencia e) {
    		e.printStackTrace();
    	}
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = "";
        // The whole string must match, so "55,59,65" picks the 55_59_65 message, while "55,59"
        // matches no case and leaves idMsg as initialized.
        switch (registro.getCampo(0).getValor()) {
		case "02,2D,60":
			idMsg = MensagensValidador.MSG_REGRA_CHAVE_REGISTRO_C181_COD_MOD_SAIDA_02_2D_60.name();
			break;
		case "55,59,65":
			idMsg = MensagensValidador.MSG_REGRA_CHAVE_REGISTRO_C186_COD_MOD_ENTRADA_55_59_65.name();
			break;
		}
		Campo campo = registro.getCampo(campoCorrespondente);
        // Attaches the error to that row's COD_MOD_ENTRADA field, with no extra text.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    	
    }

    @Override
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos =  new String[0];
        return outrosCampos;
    }
}
