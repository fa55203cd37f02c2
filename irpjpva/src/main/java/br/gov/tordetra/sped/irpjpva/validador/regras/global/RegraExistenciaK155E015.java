/*
 * Reports a warning for each row of the named query REGRA_EXISTENCIA_K155_E015. It extends the
 * generic ValidadorAbstrato rather than ValidadorAbstratoEcf and, instead of driving
 * Registro9100Builder directly, hands each row to UtilValidacao.insereRegistro9100 before creating
 * the warning. The message id MSG_EXISTENCIA_MAPEAMENTO_K155 is the same one
 * RegraExistenciaE015K155 uses, while here the warning points at the REG field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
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

public class RegraExistenciaK155E015 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
	List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
	// Stays empty: the query runs without parameters.
	List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
	
	IRegistroDAO registroDAO = persistencia.getRegistroDAO();

	// If the query or insereRegistro9100 throws ExcecaoAcessoPersistencia, the loop stops, the
	// trace is printed and the partial list is returned.
	try {
	    
	    IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,EnumQueries.REGRA_EXISTENCIA_K155_E015.toString(), parametros);
	   
	    for (Registro registro : registros) {
		inconsistencias.add(getInconsistencia(registro));
	    }
	    
	    registros.fechar();

	} catch (ExcecaoAcessoPersistencia e) {
	    e.printStackTrace();
	}

	return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) throws ExcecaoAcessoPersistencia {
	String idMsg = MensagensValidador.MSG_EXISTENCIA_MAPEAMENTO_K155.name(); 
	Campo campo = registro.getCampo("REG");
	String idRegra = "REGRA_EXISTENCIA_K155_E015";
	// Receives the rule id, message id, field and row plus the inherited descritor, sessao and
	// controleOcorrencia; it runs before the warning, so an exception here leaves this row without
	// one.
	UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campo, registro, descritor, sessao, controleOcorrencia,null);
	return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
    }
    
    /**
     * Returns null, not an empty array, so any caller must check for null before reading extra
     * message fields.
     */
    public String[] getOutrosCamposMsg() {
	return null;
    }
}
