/*
 * Flags the file when register 0930 occurs more than twice. validarRegistro counts every stored
 * 0930 record. When the count exceeds two, it reports a single error through getInconsistencia,
 * against the first stored record of the validated register's parent type.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraOcorrencia0930 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
    	
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        
        try {
        	
			// Counts across all stored 0930 records regardless of parent, using the descriptor's
			// metadata for 0930 rather than the metadata passed in.
			long qtdIgual = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("0930"));
			
			// Example: three 0930 records give a count of 3 and one error, while two give none.
			// Only one error is raised, however large the count.
			if (qtdIgual > 2) {
				// An empty parameter list selects the first parent-type record with no filter.
				Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<ParametroCampoValor>());
	            inconsistencias.add(this.getInconsistencia(registro));
			}
			
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_OCORRENCIA_0930.name();
        
        return FabricaInconsistencia.getSingleton().getErroPai(idMsg,registro, "0930");
	}
    
  
    @Override
	public String[] getOutrosCamposMsg() {
        return null;
    }

    /**
     * Parameters are ignored; the rule has no settings.
     */
    @Override
    public void parametrizar(Map<String, Object> parametros) {

    }    
    
}
