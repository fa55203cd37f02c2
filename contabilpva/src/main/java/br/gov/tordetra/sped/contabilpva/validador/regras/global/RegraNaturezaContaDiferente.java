/*
 * Checks each row from the stored query REGRA_NATUREZA_CONTA_DIFERENTE against the referential
 * accounts table, flagging rows whose own nature code is in a different group from the nature of
 * the referenced account. The check runs only when register 0000 carries a non-blank COD_PLAN_REF;
 * otherwise nothing is queried. Each row's COD_CTA_REF is looked up in the table obtained from
 * fabricaObjetos. The comparison happens in Java, so the query only supplies candidates.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaContasRef;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelasContasReferenciais8001V1;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RegraNaturezaContaDiferente extends RegraGlobal{
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // COD_PLAN_REF is trimmed, so a value of only spaces counts as blank and skips the whole
        // rule.
        String codPlanRef = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000").getCampo("COD_PLAN_REF").getValor().trim();
        if(codPlanRef.isEmpty()){
            // Without that code the method returns an empty list without running the query or
            // loading the table.
            return inconsistencias;
        }else{
            String identificadorMensagem = MensagensValidador.MSG_NATUREZA_CONTA_DIFERENTE.name();
            String identificadorQuery = EnumQueries.REGRA_NATUREZA_CONTA_DIFERENTE.name();
            
            // The table instance comes from the inherited fabricaObjetos factory and is looked up
            // once, not per row.
            TabelasContasReferenciais8001V1 tab = (TabelasContasReferenciais8001V1) fabricaObjetos.getInstancia(TabelasContasReferenciais8001V1.class);
            
            IRegistroDAO registroDAO = persistencia.getRegistroDAO();

            // This overload takes no maximum error count, and the try-with-resources block closes
            // the iterator after the loop.
            try (IIteradorRegistro iteradorRegistros = registroDAO.executarPesquisa(metadadosRegistro, identificadorQuery, null)) {
                for (Registro registro : iteradorRegistros) {
                    String codContaReferenciada = registro.getCampo("COD_CTA_REF").getValor();
                    // Defaults to an empty string, so a COD_CTA_REF missing from the table is
                    // treated as having no nature and fails both group checks below.
                    String natI051 ="";
                    String natI050="";
                    ItemTabelaContasRef item = (ItemTabelaContasRef) tab.getItem(codContaReferenciada);
                    if(null!=item){
                        natI051 = item.getCodNat();
                    }

                    natI050 = registro.getCampo("COD_NAT").getValor();
                    // Two groups are compared: "04" alone, and "01" to "03" together. matches
                    // needs the whole string to match. Examples: COD_NAT "01" with table nature
                    // "03" passes; "02" with "04" fails; "04" with a missing item ("") fails. Any
                    // other COD_NAT, such as "05", never produces an error.
                    if(("04".equals(natI050) && !"04".equals(natI051))||(natI050.matches("01|02|03") && !natI051.matches("01|02|03"))){

                        List<String> parametros = new ArrayList<String>();
                        // Message arguments in placeholder order: the referenced account, this
                        // row's nature, then this row's account.
                        parametros.add(registro.getCampo("COD_CTA_REF").getValor());
                        parametros.add(registro.getCampo("COD_NAT").getValor());
                        parametros.add(registro.getCampo("COD_CTA").getValor());

                        Inconsistencia inconsistencia;
                        inconsistencia = FabricaInconsistencia.getSingleton().getErro(identificadorMensagem, registro, registro.getCampo("REG"), null, parametros);
                        inconsistencias.add(inconsistencia);
                    }
                }
            } catch (ExcecaoAcessoPersistencia | IOException e) {
                // IOException comes from closing the iterator. Both exception types are handed to
                // the central handler, and the errors found so far are still returned below.
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }

            return inconsistencias;
        }
    }
}
