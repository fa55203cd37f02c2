/*
 * Reports records returned by a search as inconsistencies of item-code references. It works the
 * same way as the 29-pair variant, but its list has 30 register/field pairs and adds G140.
 * validarRegistro gets one SQL fragment per pair from the DAO and folds the fragments left to
 * right with the A_UNION_B template. The combined text goes to the final search as REFERENCIANTES,
 * and each Registro returned becomes an Inconsistencia through the inherited getInconsistencia. A
 * persistence error is logged and rethrown unchecked, so callers get either the full list or an
 * exception.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraReferenciadoCodItemA10E2V2 extends RegraReferenciadoAbstrata {

    @Override
    public String getMensagemErro() {
        // Returns the enum constant's name(), which is fixed by the enum declaration and
        // unaffected by any toString override.
        return MensagensValidador.MSG_REFERENCIADO_COD_ITEM.name();
    }

    @Override
    public String getCampoReferenciado() {
        return "COD_ITEM";
    }

    @Override
    public ParametroCampoValor[] getReferencias() {
        // Thirty slots for indices 0 to 29. Adding a pair means raising this size and keeping the
        // indices contiguous, or a null slot reaches validarRegistro.
        ParametroCampoValor[] referencias = new ParametroCampoValor[30];

        // Index 0 seeds the union, so at least one pair is required. 0210 is read through
        // COD_ITEM_COMP.
        referencias[0] = new ParametroCampoValor("0210", "COD_ITEM_COMP");

        referencias[1] = new ParametroCampoValor("C170", "COD_ITEM");
        referencias[2] = new ParametroCampoValor("C197", "COD_ITEM");
        referencias[3] = new ParametroCampoValor("C321", "COD_ITEM");
        referencias[4] = new ParametroCampoValor("C370", "COD_ITEM");
        referencias[5] = new ParametroCampoValor("C425", "COD_ITEM");
        referencias[6] = new ParametroCampoValor("C470", "COD_ITEM");
        referencias[7] = new ParametroCampoValor("C510", "COD_ITEM");
        referencias[8] = new ParametroCampoValor("C610", "COD_ITEM");

        referencias[9] = new ParametroCampoValor("D110", "COD_ITEM");
        referencias[10] = new ParametroCampoValor("D197", "COD_ITEM");
        referencias[11] = new ParametroCampoValor("D510", "COD_ITEM");
        referencias[12] = new ParametroCampoValor("D610", "COD_ITEM");

        referencias[13] = new ParametroCampoValor("E113", "COD_ITEM");
        referencias[14] = new ParametroCampoValor("E240", "COD_ITEM");

        // G140 takes index 15, which moves H010 and every later pair up by one.
        referencias[15] = new ParametroCampoValor("G140", "COD_ITEM");
        referencias[16] = new ParametroCampoValor("H010", "COD_ITEM");

        referencias[17] = new ParametroCampoValor("K200", "COD_ITEM");
        // K220 contributes two pairs, one for COD_ITEM_ORI and one for COD_ITEM_DEST.
        referencias[18] = new ParametroCampoValor("K220", "COD_ITEM_ORI");
        referencias[19] = new ParametroCampoValor("K220", "COD_ITEM_DEST");
        referencias[20] = new ParametroCampoValor("K230", "COD_ITEM");
        referencias[21] = new ParametroCampoValor("K235", "COD_ITEM");
        referencias[22] = new ParametroCampoValor("K250", "COD_ITEM");
        referencias[23] = new ParametroCampoValor("K255", "COD_ITEM");

        referencias[24] = new ParametroCampoValor("1105", "COD_ITEM");
        referencias[25] = new ParametroCampoValor("1300", "COD_ITEM");
        referencias[26] = new ParametroCampoValor("1370", "COD_ITEM");
        // Register 1400 keeps the code in COD_ITEM_IPM rather than COD_ITEM.
        referencias[27] = new ParametroCampoValor("1400", "COD_ITEM_IPM");
        referencias[28] = new ParametroCampoValor("1510", "COD_ITEM");
        referencias[29] = new ParametroCampoValor("1923", "COD_ITEM");

        return referencias;
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        // Only these two objects are passed to getSql. They switch between the REG/CAMPO keys and
        // the A/B keys, so their ids must be set before every call.
        ParametroCampoValor parametro1 = new ParametroCampoValor(), parametro2 = new ParametroCampoValor();
        parametros.add(parametro1);
        parametros.add(parametro2);
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        try {
            ParametroCampoValor referencias[] = getReferencias();
            String referenciante;

            /****************************************************************
             *** Referenciantes
             *****************************************************************/
            parametro1.setId("REG");
            // The pair's id gives the REG value and its valor gives the CAMPO value of the
            // fragment query.
            parametro1.setValor(referencias[0].getId());
            parametro2.setId("CAMPO");
            parametro2.setValor(referencias[0].getValor());
            referenciante = registroDAO.getSql(EnumQueries.REGRA_REFERENCIADO_COD_ITEM_REFERENCIANTE.toString(), parametros);

            String unionParteB;
            // The fold runs 29 passes over indices 1 to 29. Each pass costs two getSql calls, one
            // for the fragment and one for the union, so 30 pairs cost 1 + 29*2 = 59 calls.
            for (int i = 1; i < referencias.length; i++) {
                // The ids are reset here because the previous pass left them as A and B.
                parametro1.setId("REG");
                parametro1.setValor(referencias[i].getId());
                parametro2.setId("CAMPO");
                parametro2.setValor(referencias[i].getValor());
                unionParteB = registroDAO.getSql(EnumQueries.REGRA_REFERENCIADO_COD_ITEM_REFERENCIANTE.toString(), parametros);

                // A holds the union text built so far and B holds the fragment of pair i, so the
                // text grows by one union each pass.
                parametro1.setId("A");
                parametro1.setValor(referenciante);
                parametro2.setId("B");
                parametro2.setValor(unionParteB);
                referenciante = registroDAO.getSql(EnumQueries.A_UNION_B.toString(), parametros);
            }

            /****************************************************************
             *** Referenciados
             *****************************************************************/

            parametros = new ArrayList<ParametroCampoValor>();
            // A new list is used because the old one still holds the reused objects, keyed A and
            // B.
            parametros.add(new ParametroCampoValor("REFERENCIANTES", referenciante));
            IIteradorRegistro registrosNaoReferenciados = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REFERENCIADO_COD_ITEM.toString(), parametros);
            for (Registro registro : registrosNaoReferenciados) {
                // Each returned record gives one inconsistency, so an empty result yields an empty
                // list.
                inconsistencias.add(getInconsistencia(registro));
            }
            // Called only after the loop has read every record.
            registrosNaoReferenciados.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Errors are printed and rethrown, so a partial or empty list is never returned.
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return inconsistencias;
    }

}
