/*
 * Mirrors the credit rule for the debit side. The parameterless REGRA_MAPEAMENTO_DEB query
 * supplies the rows, and each becomes an error on VL_DEB, with the expected value taken from the
 * row's first column. precondicaoAtendida runs first and can stop the query, and the iterator is
 * closed after the loop.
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
 * Aponta erro no campo VL_DEB, informando o valor esperado retornado pela pesquisa.
 */
public class RegraMapeamentoDeb
    extends ValidadorAbstrato 
    implements IValidadorAoTerminarLeituraDeTodosRegistros {
    
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro meta) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> params = new ArrayList<ParametroCampoValor>();

        IRegistroDAO dao = this.persistencia.getRegistroDAO();
        
        try {
        	// A false precondition returns the empty list; because the check sits in the try, a
        	// persistence failure it throws is printed and the empty list is returned.
        	if (!precondicaoAtendida()) {
        		return inconsistencias;
        	}
        	
            IIteradorRegistro registros = dao.executarPesquisa(meta,
                    EnumQueries.REGRA_MAPEAMENTO_DEB.toString(), params);
            // Each returned row is taken as a mismatch; no comparison happens here.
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
	 * Override point for subclasses; here the query always runs.
	 */
	protected boolean precondicaoAtendida() throws ExcecaoAcessoPersistencia {
		return true;
	}

	public Inconsistencia getInconsistencia(Registro registro) throws ExcecaoAcessoPersistencia  {
		String idMsg = MensagensValidador.MSG_MAPEAMENTO_DEB.name();
		Campo campo = registro.getCampo("VL_DEB");
		// The expected value is the first result column whatever its name, with each '.' turned
		// into ',', so 980.10 becomes 980,10.
		String valorEsperado = registro.getCampo(0).getValor().replace('.', ',');
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorEsperado);
    }

	/**
	 * Returns null: the rule adds no other fields to the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
