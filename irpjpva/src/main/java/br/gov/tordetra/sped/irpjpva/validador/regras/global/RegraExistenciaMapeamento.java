/*
 * Runs the named query REGRA_EXISTENCIA_MAPEAMENTO and treats every returned row as a hit. For
 * each one getInconsistencia builds a record through Registro9100Builder, using the inherited
 * descritor, sessao and controleOcorrencia, and then returns a warning with message
 * MSG_EXISTENCIA_MAPEAMENTO on the REG field. validarRegistro gathers those warnings, closes the
 * iterator and returns them.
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
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;

public class RegraExistenciaMapeamento extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
	
	List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
	// Left empty, so the named query runs without parameters.
	List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
	
	IRegistroDAO registroDAO = persistencia.getRegistroDAO();

	// ExcecaoAcessoPersistencia from the query or from the builder ends the loop; the trace is
	// printed and the warnings collected before it are returned.
	try {
	    
	    IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,EnumQueries.REGRA_EXISTENCIA_MAPEAMENTO.toString(), parametros);
	   
	    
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
	String idMsg = MensagensValidador.MSG_EXISTENCIA_MAPEAMENTO.name();
	// REG identifies the record itself, so the hit is reported on the row rather than on a value
	// field.
	Campo campo = registro.getCampo("REG");		
	
	Registro9100Builder builder = new Registro9100Builder(descritor, registro);
	// The rule name passed to the builder matches the query key, and the message carries no
	// parameters; the warning below is created only after build returns.
	builder.addCampo(campo).addMensagemRegra(idMsg, null).addNomeRegra("REGRA_EXISTENCIA_MAPEAMENTO").build(sessao, controleOcorrencia);
	return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
    }

}
