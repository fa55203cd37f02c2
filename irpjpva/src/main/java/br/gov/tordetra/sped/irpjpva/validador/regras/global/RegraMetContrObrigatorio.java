/*
 * Every row of the parameterless REGRA_MET_CONTR_OBRIGATORIO query becomes one error, so the
 * condition being checked lives entirely in that query. validarRegistro runs the query and loops
 * over the iterator, and getInconsistencia only picks the field and the message.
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
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/*
 *  Gera erro no campo MET_CONTR para cada registro retornado pela pesquisa de método de contrato obrigatório.
 */
public class RegraMetContrObrigatorio
    extends ValidadorAbstrato 
    implements IValidadorAoTerminarLeituraDeTodosRegistros {
    
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro meta) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // The query takes no parameters, so the list stays empty.
        List<ParametroCampoValor> params = new ArrayList<ParametroCampoValor>();
        IRegistroDAO dao = this.persistencia.getRegistroDAO();        
        try {            
            IIteradorRegistro registros = dao.executarPesquisa(meta,
                    EnumQueries.REGRA_MET_CONTR_OBRIGATORIO.toString(), params);
            for (Registro registro : registros) {
                inconsistencias.add(getInconsistencia(registro));
            }
            // The iterator is closed after the last row has been converted.
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // A persistence failure is printed, and whatever errors were built before it are still
            // returned.
            e.printStackTrace();
        }        
        return inconsistencias;
    }

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_MET_CONTR_OBRIGATORIO.name();
		Campo metContr = registro.getCampo("MET_CONTR");
		// The error points at MET_CONTR and passes null as the reference value, with no extra
		// message arguments.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, metContr, null);
    }

	/**
	 * No additional message fields; null is returned, not an empty array.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
