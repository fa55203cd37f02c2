/*
 * Delegates the whole check to the REGRA_MESMO_INDICADOR_X371 query, called with an empty
 * parameter list, and only formats its rows; the Java code holds no comparison or precondition. It
 * extends RegraGlobal, unlike the sibling rules built on ValidadorAbstrato.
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

/*
 * Gera uma advertência no campo REG para cada registro retornado pela pesquisa do X371.
 */
public class RegraMesmoIndicadorX371
    extends RegraGlobal {
    
	public List<Inconsistencia> validarRegistro(MetadadosRegistro meta) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> params = new ArrayList<ParametroCampoValor>();
        IRegistroDAO dao = this.persistencia.getRegistroDAO();        
        IIteradorRegistro registros = null;
        
        try {            
            registros = dao.executarPesquisa(meta,
                    EnumQueries.REGRA_MESMO_INDICADOR_X371.toString(), params);
            // One warning per row, in the order the iterator yields them.
            for (Registro registro : registros) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registros.fechar();            
        } catch (ExcecaoAcessoPersistencia e) {
            // On a persistence failure, the stack trace is printed and the warnings gathered up to
            // that point are returned.
            e.printStackTrace();
        }        
        return inconsistencias;
    }

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_MESMO_INDICADOR_X371.name();
		// Severity is warning, not error; the field pointed to is REG and the reference value is
		// null.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, registro.getCampo("REG"), null);
    }
}
