/*
 * Turns every row of the named query REGRA_EXISTE_TIN_JURISDICAO_W250 into an error, run through
 * the persistencia DAO inherited from RegraGlobal. validarRegistro queries with no parameters,
 * maps each row through getInconsistencia, closes the iterator and returns the list.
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

public class RegraExisteTinJurisdicaoW250 extends RegraGlobal{

    /**
     * Message and query keys are taken from enum constant names when the instance is created.
     */
    String msg = MensagensValidador.MSG_EXISTE_TIN_JURISDICAO_W250.name();
    String query = EnumQueries.REGRA_EXISTE_TIN_JURISDICAO_W250.name();
	
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
	List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
	List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
	
	IRegistroDAO registroDAO = persistencia.getRegistroDAO();
	// A persistence exception is caught here; its trace is printed and the errors already added
	// are still returned.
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
     * Like the W200 rule, the error points at the JURISDICAO_CONTROLADORA field, while its message
     * id is the W250 one.
     */
    public Inconsistencia getInconsistencia(Registro registro){	
	return FabricaInconsistencia.getSingleton().getErro(msg, registro, registro.getCampo("JURISDICAO_CONTROLADORA"),null);
    }

}
