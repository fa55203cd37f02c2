/*
 * Makes the same field and child obligation decision as its parent, but on its own static copy of
 * the record's values. regraSeAplica resets the maps, fills those fields through the overridable
 * parseEspecialista, and runs a dispatch that calls the helpers by COD_SIT and COD_MOD. It
 * redeclares RegraNotaFiscalComplementar, so its own dispatch uses this version, which also
 * requires CHV_CTE for model 56 and sets the 17001_V2 message id. getModificadorObrigatoriedade
 * builds the modifier with an extra true argument and must follow regraSeAplica for the same
 * record.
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

public class RegraControleObrigatoriedadeCamposEFilhosD100V4 extends RegraControleObrigatoriedadeCamposEFilhosD100V3 {

    /**
     * These fields are separate from V3's fields of the same names; only parseEspecialista here
     * fills them, and static helpers declared in this class read these copies.
     */
    private static String codSit = "";
    private static String codMod = "";

    private static String tpCte = "";

    private static String codMunOri = "";
    private static String codMunDest = "";

    private static String indEmit = "";
    private static String idReg = "";

    @Inject
    public RegraControleObrigatoriedadeCamposEFilhosD100V4(DescritorEscrituracao descritor) {
        super(descritor);
    }

    /**
     * Runs the same checks in the same order as V3, but the call to RegraNotaFiscalComplementar
     * binds to the version declared below, because a static call resolves to the method visible in
     * the class that names it.
     */
    private static void defineObrigatoriedadeCamposeFilhosD100(MetadadosRegistro registroD100) {
        if (codSit.matches("02|03|04|05")) {
            RegraNotaFiscalCancelada(registroD100);
            if (codSit.matches("05")) {
                RegraNotaFiscalInutilizada(registroD100);
            }
        }
        if (codSit.matches("06|07") ) {
            if (codMod.matches("55|57|67")) {
                RegraNotaFiscalComplementar(registroD100);
            }
        }
        if (codSit.matches("08")
         && !codMod.equals("65")) {
            RegraNotaFiscalEsp(registroD100);
        }
        // Models 57, 63 and 67 with IND_EMIT 0 get RegraCTEEmitida; only model 63 adds
        // RegraBpeNaoInformar, the TP_CT_E 0 rule and the D101 check.
        if (codMod.matches("57|63|67")) {
             if (indEmit.equals("0")) {
                RegraCTEEmitida(registroD100);
             }
             if (codMod.equals("63")) {
                RegraBpeNaoInformar(registroD100);
                if(tpCte.equals("0")){
                    RegraNaoInformarDocumentoEletronicoReferenciado(registroD100);
                }
                // This is the same municipality test as V3: both codes filled, neither 9999999,
                // and differing first two characters, as with 1200013 and 2100055.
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
        resetaObrigatoriedades();
        // This is a virtual call, so a subclass that overrides parseEspecialista changes which
        // fields get filled here.
        parseEspecialista(registro);
        MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
        defineObrigatoriedadeCamposeFilhosD100(registroD100);
        return true;
    }

    /**
     * It is protected so subclasses can extend it; V5 calls it through super to keep these fields
     * current for the helpers declared in this class.
     */
    protected void parseEspecialista(Registro registro) {
        idReg = registro.getCampo("REG").getValor();
        codMod= registro.getCampo("COD_MOD").getValor();
        tpCte = registro.getCampo("TP_CT_E").getValor();
        codSit = registro.getCampo("COD_SIT").getValor();
        codMunOri = registro.getCampo("COD_MUN_ORIG").getValor();
        codMunDest = registro.getCampo("COD_MUN_DEST").getValor();
        indEmit = registro.getCampo("IND_EMIT").getValor();
    }
    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
        if (idReg.equals("D100")) {
            // Unlike V3, this passes true as a fifth argument to ModificadorObrigatoriedade.
            return new ModificadorObrigatoriedade("D100", getObrigatoriedadeFilhosD100(), getObrigatoriedadeCamposD100(), getIdMsg(), true);
        }
        return null;
    }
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

        // Models 56 and 57 end with CHV_CTE OBRIGATORIO, where V3 did this for 57 only; e.g. model
        // 55 keeps the FACULTATIVO entry from the first loop.
        if (codMod.matches("56|57")) {
            getObrigatoriedadeCamposD100().remove("CHV_CTE");
            getObrigatoriedadeCamposD100().put("CHV_CTE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        }
        for (MetadadosRegistro registroAtual : registroD100.getMetadadosRegistros()) {
            if (!registroAtual.getId().equals("D190")) {
                getObrigatoriedadeFilhosD100().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
            }
        }
        // This method differs from V3's only in this message id and in the model list for CHV_CTE.
        setIdMsg(MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR_17001_V2.name());
    }
}
