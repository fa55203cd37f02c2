/*
 * Decides D100 field and child obligations from its own static copy of the record, which now
 * includes IND_OPER. The dispatch runs the model-based rules first, then the D130 rule, then
 * RegraNotaFiscalComplementar, RegraNotaFiscalEsp and RegraBpeNaoInformar, and the cancellation
 * rules last, so for helpers that use put the later entries win on shared keys. It extends V4
 * directly and redeclares RegraNotaFiscalComplementar, RegraCTEEmitida and
 * RegraExistenciaD130PorTpCte, so its dispatch reads this class's fields through them. V5's D130
 * rule is not inherited. getModificadorObrigatoriedade still needs regraSeAplica first on the same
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

public class RegraControleObrigatoriedadeCamposEFilhosD100V6 extends RegraControleObrigatoriedadeCamposEFilhosD100V4 {

    /**
     * These fields hide V4's fields of the same names, and parseEspecialista here does not call
     * super, so V4's copies are not filled by this class; only helpers declared here see the
     * current record.
     */
    private static String codSit = "";
    private static String codMod = "";

    private static String tpCte = "";

    private static String codMunOri = "";
    private static String codMunDest = "";

    private static String indEmit = "";
    /**
     * IND_OPER is parsed only in this class and gates the D130 rule.
     */
    private static String indOper = "";
    private static String idReg = "";

    @Inject
    public RegraControleObrigatoriedadeCamposEFilhosD100V6(DescritorEscrituracao descritor) {
        super(descritor);
    }

    private static void defineObrigatoriedadeCamposeFilhosD100(MetadadosRegistro registroD100) {

        // The IND_EMIT check now runs before the model 63 block, and RegraBpeNaoInformar has moved
        // to its own check further down.
        if (codMod.matches("57|63|67")) {

            if (indEmit.equals("0")) {
                RegraCTEEmitida(registroD100);
            }
             if (codMod.equals("63")) {
                if(tpCte.equals("0")){
                    RegraNaoInformarDocumentoEletronicoReferenciado(registroD100);
                }

                if(!Campo.verificaVazio(codMunDest) && !Campo.verificaVazio(codMunOri) && 
                    !codMunOri.substring(0, 2).equals(codMunDest.subSequence(0, 2)) && 
                        !codMunDest.equals("9999999") && !codMunOri.equals("9999999")){
                    RegraObrigatorioD101(registroD100);
                }
            }
        }

        // Requires IND_OPER 1; model 57 also needs TP_CT_E 5 or 6, while 08 and 8B need nothing
        // more. For example, 8B with IND_OPER 1 and TP_CT_E 0 gets the rule, but 57 with the same
        // values does not.
        if (codMod.matches("08|8B|57") && indOper.equals("1")) {
                if (codMod.equals("57")) {
                    if (tpCte.matches("5|6")) {
                        RegraExistenciaD130PorTpCte(registroD100);
                    }
                }
                else {
                    RegraExistenciaD130PorTpCte(registroD100);
                }
            
        }

        // Unlike V4 and V5, any model with status 06 or 07 is treated as complementary.
        if (codSit.matches("06|07")) {
            RegraNotaFiscalComplementar(registroD100);
        }

        if (codSit.matches("08") && !codMod.equals("65")) {
            RegraNotaFiscalEsp(registroD100);
        }

        if (codMod.equals("63")) {
            RegraBpeNaoInformar(registroD100);
        }

        // The cancellation rules now run last, after every other helper.
        if (codSit.matches("02|03|04|05")) {
            RegraNotaFiscalCancelada(registroD100);
            if (codSit.matches("05")) {
                RegraNotaFiscalInutilizada(registroD100);
            }
        }
    }

    @Override
    public boolean regraSeAplica(Registro registro) {
        resetaObrigatoriedades();
        // This resolves to the override below, which fills only this class's fields.
        parseEspecialista(registro);
        MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
        defineObrigatoriedadeCamposeFilhosD100(registroD100);
        return true;
    }

    @Override
    protected void parseEspecialista(Registro registro) {
        idReg = registro.getCampo("REG").getValor();
        codMod = registro.getCampo("COD_MOD").getValor();
        tpCte = registro.getCampo("TP_CT_E").getValor();
        codSit = registro.getCampo("COD_SIT").getValor();
        codMunOri = registro.getCampo("COD_MUN_ORIG").getValor();
        codMunDest = registro.getCampo("COD_MUN_DEST").getValor();
        indEmit = registro.getCampo("IND_EMIT").getValor();
        indOper = registro.getCampo("IND_OPER").getValor();
    }

    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
        if (idReg.equals("D100")) {
            // Passes true as the fifth argument, as V4 does.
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

        // The listed models must match in full: 56, 57, 66 or 67 end with CHV_CTE OBRIGATORIO, so
        // model 67 now does while in V4 it did not.
        if (codMod.matches("56|57|66|67|")) {
            getObrigatoriedadeCamposD100().remove("CHV_CTE");
            getObrigatoriedadeCamposD100().put("CHV_CTE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        }
        // Every child except D190 becomes FACULTATIVO.
        for (MetadadosRegistro registroAtual : registroD100.getMetadadosRegistros()) {
            if (!registroAtual.getId().equals("D190")) {
                getObrigatoriedadeFilhosD100().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
            }
            setIdMsg(MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR_17001_V2.name());
        }
    }

    /**
     * Hides the inherited helper of this name, so this class's dispatch uses it: any child whose
     * id is not in the listed set is marked NAO_DEVE_EXISTIR, while D101, D130, D190, D195 and
     * D197 get no entry.
     */
    public static void RegraCTEEmitida(MetadadosRegistro registroD100) {
        for (MetadadosRegistro registroAtual : registroD100.getMetadadosRegistros()) {
            if (!registroAtual.getId().matches("D100|D101||D130|D190|D195|D197")) {
                getObrigatoriedadeFilhosD100()
                        .put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            }
            setIdMsg(MensagensValidador.MSG_CTE_EMITIDA_19001_V3.name());
        }
    }

    /**
     * Unlike V5's version, this marks the D130 child OBRIGATORIO and uses the D130 message id; if
     * no child has id D130, no obligation entry is added.
     */
    public static void RegraExistenciaD130PorTpCte(MetadadosRegistro registroD100) {
        for (MetadadosRegistro registroAtual : registroD100.getMetadadosRegistros()) {
            if (registroAtual.getId().equals("D130")) {
                getObrigatoriedadeFilhosD100().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
            }
            setIdMsg(MensagensValidador.MSG_REGRA_OBRIGATORIO_D130.name());
        }
    }
}
