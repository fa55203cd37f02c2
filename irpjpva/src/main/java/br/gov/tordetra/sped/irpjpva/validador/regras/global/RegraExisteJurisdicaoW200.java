/*
 * Reports one error for each row that the named query REGRA_EXISTE_JURISDICAO_W200 returns, using
 * the registro DAO from the inherited persistencia. validarRegistro runs the query with an empty
 * parameter list, turns each row into an error through getInconsistencia, closes the iterator and
 * returns the collected list.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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

public class RegraExisteJurisdicaoW200 extends RegraGlobal{

    /**
     * Both keys are enum constant names, resolved once per instance and reused on every call of
     * validarRegistro.
     */
    String msg = MensagensValidador.MSG_EXISTE_JURISDICAO_W200.name();
    String query = EnumQueries.REGRA_EXISTE_JURISDICAO_W200.name();
	
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
	List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
	List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
	
	IRegistroDAO registroDAO = persistencia.getRegistroDAO();
	// On a persistence failure the stack trace is printed and whatever errors were gathered before
	// it are returned, so an empty list can mean no hits or an early failure.
	try {
	    IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);
	    for (Registro registro : registros) {
		inconsistencias.add(getInconsistencia(registro));
	    }
	    registros.fechar();

	} catch (ExcecaoAcessoPersistencia e) {
	    e.printStackTrace();
	}

	return inconsistencias;
    }

    /**
     * The error is tied to the row's JURISDICAO_CONTROLADORA field and is created without extra
     * message parameters.
     */
    public Inconsistencia getInconsistencia(Registro registro){	
	return FabricaInconsistencia.getSingleton().getErro(msg, registro, registro.getCampo("JURISDICAO_CONTROLADORA"),null);
    }

}
