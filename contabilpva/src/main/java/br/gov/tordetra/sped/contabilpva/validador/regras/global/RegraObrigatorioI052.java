/*
 * Runs the named query REGRA_OBRIGATORIO_I052 with a REGID parameter carrying the validated type's
 * id, and turns each returned record into an error on its COD_AGL field. The configured maximum
 * error count is passed along with the query. The iterator is closed in finally whether the loop
 * completes or not. Access failures, while querying or while closing, go to TratadorExcecao rather
 * than being thrown, so the returned list may hold only the errors collected before the failure.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

/*
 * Aponta erro no campo COD_AGL para cada registro retornado pela consulta da regra.
 */

public class RegraObrigatorioI052 extends RegraGlobal {

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        // The query is parameterised by record-type id; REGID carries the id of the metadata this
        // rule is validating.
        parametros.add(new ParametroCampoValor("REGID", metadadosRegistro.getId()));
                
        IIteradorRegistro iteradorRegistro = null;
        try {
        	// The configured maximum error count goes to the DAO together with the query name and
        	// parameters.
        	iteradorRegistro = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_OBRIGATORIO_I052.name(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);
            while(iteradorRegistro.hasNext()){

                Registro registro = (Registro) iteradorRegistro.next();                
                // Each returned row is itself a Registro, so its COD_AGL field can be flagged
                // directly; null means no expected value is shown.
                Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_I052.name(), registro, registro.getCampo("COD_AGL"), null);                
                inconsistencias.add(inconsistencia);
                
            }
            
        } catch (ExcecaoAcessoPersistencia e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        } finally {
            // fechar can itself throw ExcecaoAcessoPersistencia, so the close sits in its own try
            // inside finally and cannot mask the earlier outcome by escaping.
            try {
                if(iteradorRegistro != null) {
                    iteradorRegistro.fechar();
                }
            } catch (ExcecaoAcessoPersistencia e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        }               
        return inconsistencias;
	}                                                    
}
