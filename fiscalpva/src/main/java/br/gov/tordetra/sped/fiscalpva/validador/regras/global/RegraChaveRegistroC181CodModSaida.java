/*
 * Runs one stored query for the record type given, with TOLERANCIA bound to 0, and reports each
 * returned row as an error on its COD_MOD_SAIDA field. The message is chosen from the row's first
 * column, which holds a comma-separated list of model codes. The iterator is closed once all rows
 * are read. A persistence failure is printed, and the errors found so far are returned.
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

public class RegraChaveRegistroC181CodModSaida extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Name of the field looked up on each reported row to attach the error to it.
	 */
	String campoCorrespondente = "COD_MOD_SAIDA";
	
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
    	List<Inconsistencia> inconsistencias =  new ArrayList<Inconsistencia>();
    	List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
    	IRegistroDAO registroDAO = persistencia.getRegistroDAO();
    	// The only query parameter; the tolerance is passed as the text 0.
    	parametros.add(new ParametroCampoValor("TOLERANCIA", "0"));
    	try {
	    	IIteradorRegistro registrosPai =
	    		registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CHAVE_REGISTRO_C181_COD_MOD_SAIDA.toString(), parametros);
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
        // Compares the whole first-column text, so "02,2D" selects the 02_2D message, while "02"
        // alone matches no case and idMsg keeps its initial value.
        switch (registro.getCampo(0).getValor()) {
		case "01,1B,04":
			idMsg = MensagensValidador.MSG_REGRA_CHAVE_REGISTRO_C181_COD_MOD_SAIDA_01_1B_04.name();
			break;
		case "02,2D":
			idMsg = MensagensValidador.MSG_REGRA_CHAVE_REGISTRO_C181_COD_MOD_SAIDA_02_2D.name();
			break;
		case "55,59,60,65":
			idMsg = MensagensValidador.MSG_REGRA_CHAVE_REGISTRO_C181_COD_MOD_SAIDA_55_59_60_65.name();
			break;
		}
		Campo campo = registro.getCampo(campoCorrespondente);
        // The error is tied to the COD_MOD_SAIDA field of the same row, with no extra text.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    	
    }

    @Override
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos =  new String[0];
        return outrosCampos;
    }
}
