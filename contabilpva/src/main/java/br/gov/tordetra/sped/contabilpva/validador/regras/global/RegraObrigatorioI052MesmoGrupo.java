/*
 * Runs the named query REGRA_OBRIGATORIO_I052_MESMO_GRUPO with a REGID parameter. For J100 and
 * J150 it also passes a CODIGOS_NATUREZA parameter holding a quoted list of nature codes. Each
 * returned record produces a warning on its COD_AGL field, and the values of the record's first
 * four fields fill the message. The configured maximum warning count goes with the query. The
 * iterator is closed in finally, and persistence failures are handled by TratadorExcecao, so a
 * partial list may be returned.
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
 * Aponta advertência no campo COD_AGL para os registros retornados pela consulta da regra,
 * filtrando as naturezas '01', '02' e '03' para o J100 e '04' para o J150.
 */

public class RegraObrigatorioI052MesmoGrupo extends RegraGlobal {
	
    @Override
    public String[] getOutrosCamposMsg() {
        return new String[]{};
    }
    
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        IIteradorRegistro iteradorRegistro = null;

        try {

   			List<ParametroCampoValor> parametrosConsulta = new ArrayList<>();
			
            parametrosConsulta.add(new ParametroCampoValor("REGID", metadadosRegistro.getId()));

            // J100 gets three nature codes and J150 gets one. Any other id gets no
            // CODIGOS_NATUREZA parameter at all, only REGID.
            if(metadadosRegistro.getId().equals("J100")) {
            	// The value is a ready-made list of quoted literals, "'01', '02', '03'". Changing
            	// its quoting or separators changes exactly what the query receives.
            	parametrosConsulta.add(new ParametroCampoValor("CODIGOS_NATUREZA","'01', '02', '03'"));
            } else if(metadadosRegistro.getId().equals("J150")) {
            	parametrosConsulta.add(new ParametroCampoValor("CODIGOS_NATUREZA","'04'"));
            }
           
            // The warning limit is used here, not the error limit, because this rule only issues
            // warnings.
            iteradorRegistro = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_OBRIGATORIO_I052_MESMO_GRUPO.name(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias() , parametrosConsulta);
                                    
            while (iteradorRegistro.hasNext()) {
                Registro registro = (Registro) iteradorRegistro.next();
                
                // Fields 0 to 3 of the returned row are taken by position and fill the message
                // placeholders in that order, so the query's column order has to match the message
                // text.
                List<String>parametros = new ArrayList<String>();
                parametros.add(registro.getCampo(0).getValor());
                parametros.add(registro.getCampo(1).getValor());
                parametros.add(registro.getCampo(2).getValor());
                parametros.add(registro.getCampo(3).getValor());
                
                // getAdvertencia makes this a warning rather than an error; null means no expected
                // value, and the four row values are passed as message parameters.
                Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_OBRIGATORIO_I052_MESMO_GRUPO.name(), registro, registro.getCampo("COD_AGL"), null, parametros);
                inconsistencias.add(inconsistencia);
            }

        } catch (ExcecaoAcessoPersistencia e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        } finally {
            try {
                if(iteradorRegistro != null) {
                    // fechar may throw as well, which is why it has its own try inside finally.
                    iteradorRegistro.fechar();
                }
            } catch (ExcecaoAcessoPersistencia e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        }
        return inconsistencias;
    }
}
