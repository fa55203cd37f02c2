/*
 * For each row returned by the named query REGRA_EXISTENCIA_M010, builds a record with
 * Registro9100Builder from the inherited descritor, sessao and controleOcorrencia, then adds a
 * warning with message MSG_EXISTENCIA_M010 pointing at the REG field. validarRegistro collects
 * these warnings, closes the iterator and returns the list.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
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

import java.util.ArrayList;
import java.util.List;

public class RegraExistenciaM010 extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
	List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();   	

	IRegistroDAO registroDAO = persistencia.getRegistroDAO();

	// A persistence exception from the query or from build stops the loop; the trace is printed
	// and the warnings added up to that point are returned.
	try {
	    // A fresh raw, empty ArrayList is passed, so the query gets no parameters.
	    IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,EnumQueries.REGRA_EXISTENCIA_M010.toString(), new ArrayList());
	    for (Registro registro : registros) {
		inconsistencias.add(getInconsistencia(registro));
	    }
	    registros.fechar();

	} catch (ExcecaoAcessoPersistencia e) {
	    e.printStackTrace();
	}

	return inconsistencias;
    }
    


    public Inconsistencia getInconsistencia(Registro registro) throws ExcecaoAcessoPersistencia{
	String idMsg = MensagensValidador.MSG_EXISTENCIA_M010.name();
	// REG is used for both the built record and the warning.
	Campo campo = registro.getCampo("REG");		
	
	Registro9100Builder builder = new Registro9100Builder(descritor, registro);
	// The message is added with null parameters; build must succeed before the warning for this
	// row is created and returned.
	builder.addCampo(campo).addMensagemRegra(idMsg, null).addNomeRegra("REGRA_EXISTENCIA_M010").build(sessao, controleOcorrencia);
	return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
    }

}
