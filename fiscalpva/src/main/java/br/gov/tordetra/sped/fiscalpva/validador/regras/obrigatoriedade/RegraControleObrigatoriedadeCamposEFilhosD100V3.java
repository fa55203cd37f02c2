/*
 * Decides, for one record, which fields and child records of D100 become optional, required or
 * barred, and which message id goes with that decision. regraSeAplica clears the obligation maps
 * and copies REG, COD_MOD, TP_CT_E, COD_SIT, both municipality codes and IND_EMIT into static
 * fields. It then runs the dispatch, which picks helper rules from COD_SIT and COD_MOD; the
 * helpers write into the maps reached through getObrigatoriedadeCamposD100 and
 * getObrigatoriedadeFilhosD100. getModificadorObrigatoriedade wraps those maps, so it must be
 * called after regraSeAplica for the same record.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.Arrays;
import java.util.List;

public class RegraControleObrigatoriedadeCamposEFilhosD100V3 extends RegraControleObrigatoriedadeCamposEFilhosD100V2 {
    /**
     * These values are static, so every instance of this class shares them and they hold the last
     * record parsed; idReg starts empty, so getModificadorObrigatoriedade returns null before any
     * parse.
     */
    private static String codSit = "";
    private static String codMod = "";

    private static String tpCte = "";

    private static String codMunOri = "";
    private static String codMunDest = "";

    private static String indEmit = "";
    private static String idReg = "";

    @Inject
    public RegraControleObrigatoriedadeCamposEFilhosD100V3(DescritorEscrituracao descritor) {
        super(descritor);
    }

    /**
     * The checks are independent ifs run in this order, so one record can trigger several helpers,
     * and for helpers that use put a later write to the same key replaces an earlier one.
     * String.matches needs the whole value to match, so "02|03|04|05" accepts exactly those four
     * codes.
     */
    private static void defineObrigatoriedadeCamposeFilhosD100(MetadadosRegistro registroD100) {

        if (codSit.matches("02|03|04|05")) {
            RegraNotaFiscalCancelada(registroD100);
            // Status 05 gets the cancelled rule first and then the inutilizada rule on top of it.
            if (codSit.matches("05")) {
                RegraNotaFiscalInutilizada(registroD100);
            }
        }
        if (codSit.matches("06|07")
         && codMod.matches("55|57|67")) {
            RegraNotaFiscalComplementar(registroD100);
        }
        if (codSit.matches("08")
         && !codMod.equals("65")) {
            RegraNotaFiscalEsp(registroD100);
        }
        if (codMod.matches("57|63|67")) {
             if (indEmit.equals("0")) {
                RegraCTEEmitida(registroD100);
            }
             if (codMod.equals("63")) {
                RegraBpeNaoInformar(registroD100);
                if(tpCte.equals("0")){
                RegraNaoInformarDocumentoEletronicoReferenciado(registroD100);
                }
                // D101 becomes obligatory only when both municipality codes are filled, neither is
                // 9999999 and their first two characters differ; e.g. 1200013 to 2100055 compares
                // 12 with 21 and applies the rule, while 1200013 to 1200401 does not.
                if(!Campo.verificaVazio(codMunDest) && !Campo.verificaVazio(codMunOri) && 
                    !codMunOri.substring(0, 2).equals(codMunDest.subSequence(0, 2)) && 
                        !codMunDest.equals("9999999") && !codMunOri.equals("9999999")){
                    RegraObrigatorioD101(registroD100);
                }
             }
        }  
    }

    @Override
    public boolean regraSeAplica(Registro registro) {
        // The reset comes before the dispatch because the helpers shown here only add or remove
        // entries and never clear the maps themselves.
        resetaObrigatoriedades();
        parse(registro);
        MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
        defineObrigatoriedadeCamposeFilhosD100(registroD100);
        // Always returns true, so every record passed in goes through the dispatch; records other
        // than D100 are filtered out later by getModificadorObrigatoriedade.
        return true;
    }

    private void parse(Registro registro) {
        idReg   = registro.getCampo("REG").getValor();
        codMod  = registro.getCampo("COD_MOD").getValor();
        tpCte   = registro.getCampo("TP_CT_E").getValor();
        codSit  = registro.getCampo("COD_SIT").getValor();
        codMunOri  = registro.getCampo("COD_MUN_ORIG").getValor();
        codMunDest = registro.getCampo("COD_MUN_DEST").getValor();
        indEmit    = registro.getCampo("IND_EMIT").getValor();
    }
    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
        // Any REG other than D100 yields null, meaning no modifier for that record.
        if (idReg.equals("D100")) {
            return new ModificadorObrigatoriedade("D100",getObrigatoriedadeFilhosD100() , getObrigatoriedadeCamposD100(), getIdMsg());
        }
        return null;
    }
    /**
     * Marks every D100 field FACULTATIVO, then drops the key fields and REG, IND_OPER, COD_MOD,
     * COD_SIT and DT_DOC from the map, so the modifier carries no entry for them.
     */
    public static void RegraNotaFiscalComplementar(MetadadosRegistro registroD100) {

        List<MetadadosCampo> listaCampos = registroD100.getMetadadosCampos();

        for (MetadadosCampo elementoCampo : listaCampos) {
            getObrigatoriedadeCamposD100().put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);

        }

        List<String> camposChaves = Arrays.asList(registroD100.getChave());
        for (String campoChave : camposChaves) {
            getObrigatoriedadeCamposD100().remove(campoChave);
        }


        getObrigatoriedadeCamposD100().remove("REG");
        getObrigatoriedadeCamposD100().remove("IND_OPER");
        getObrigatoriedadeCamposD100().remove("COD_MOD");
        getObrigatoriedadeCamposD100().remove("COD_SIT");
        getObrigatoriedadeCamposD100().remove("DT_DOC");

        // Only model 57 ends with CHV_CTE OBRIGATORIO; for 55 or 67 it keeps the FACULTATIVO entry
        // from the first loop unless it is a key field.
        if (codMod.equals("57")) {
            getObrigatoriedadeCamposD100().remove("CHV_CTE");
            getObrigatoriedadeCamposD100().put("CHV_CTE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        }
        // Every child record except D190 becomes FACULTATIVO; D190 gets no entry here.
        for (MetadadosRegistro registroAtual : registroD100.getMetadadosRegistros()) {
            if (!registroAtual.getId().equals("D190")) {
                getObrigatoriedadeFilhosD100().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
            }
        }
        setIdMsg(MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR.name());
    }

    
}
