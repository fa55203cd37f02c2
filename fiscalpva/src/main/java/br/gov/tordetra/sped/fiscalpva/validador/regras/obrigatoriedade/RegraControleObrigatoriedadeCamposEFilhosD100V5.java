/*
 * For each record, regraSeAplica resets the obligation maps, fills both this class's static fields
 * and V4's through parseEspecialista, then dispatches to the helper rules. Unlike V4, the IND_EMIT
 * check runs after the model 63 block, and models 08, 8B and 57 with TP_CT_E 5 or 6 mark D130
 * FACULTATIVO. getModificadorObrigatoriedade returns the modifier only for D100 records and null
 * otherwise, so it must follow regraSeAplica for the same record.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

/**
 * Extends V4 with a D130 rule that depends on TP_CT_E. The dispatch and the parse step are
 * redeclared here to use this class's static state; the parse step also fills V4's.
 */
public class RegraControleObrigatoriedadeCamposEFilhosD100V5 extends RegraControleObrigatoriedadeCamposEFilhosD100V4 {

    /**
     * These fields are static and shared by every instance; they hide V4's fields of the same
     * names, so both sets must be filled for the inherited helpers and the dispatch here to see
     * the same record.
     */
    private static String codSit = "";
    private static String codMod = "";

    private static String tpCte = "";

    private static String codMunOri = "";
    private static String codMunDest = "";

    private static String indEmit = "";
    private static String idReg = "";

    @Inject
    public RegraControleObrigatoriedadeCamposEFilhosD100V5(DescritorEscrituracao descritor) {
        super(descritor);
    }

    /**
     * Order matters where helpers write the same keys: the D130 rule runs last, so its entry comes
     * after any D130 entry that an earlier helper puts.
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
                // This binds to V4's RegraNotaFiscalComplementar, which reads V4's codMod rather
                // than this class's.
                RegraNotaFiscalComplementar(registroD100);
            }
        }
        if (codSit.matches("08")
         && !codMod.equals("65")) {
                RegraNotaFiscalEsp(registroD100);
        }
        if (codMod.matches("57|63|67")) {
             if (codMod.equals("63")) {
                RegraBpeNaoInformar(registroD100);
                if(tpCte.equals("0")){
                    RegraNaoInformarDocumentoEletronicoReferenciado(registroD100);
                }
                if(!Campo.verificaVazio(codMunDest) && !Campo.verificaVazio(codMunOri) && 
                    !codMunOri.substring(0, 2).equals(codMunDest.subSequence(0, 2)) && 
                        !codMunDest.equals("9999999") && !codMunOri.equals("9999999")){
                     RegraObrigatorioD101(registroD100);
                }
             }
             if (indEmit.equals("0")) {
                RegraCTEEmitida(registroD100);
             }
        }
        // Both values must match in full: model 8B with TP_CT_E 6 applies the rule, while model 57
        // with TP_CT_E 0, or with TP_CT_E empty, does not.
        if (codMod.matches("08|8B|57") && tpCte.matches("5|6")) {
            RegraExistenciaD130PorTpCte(registroD100);
        }
    }

    @Override
    public boolean regraSeAplica(Registro registro) {
        resetaObrigatoriedades();
        parseEspecialista(registro);
        MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
        defineObrigatoriedadeCamposeFilhosD100(registroD100);
        return true;
    }

    @Override
    protected void parseEspecialista(Registro registro) {
        // V4's RegraNotaFiscalComplementar, applied here, reads V4's own COD_MOD.
        super.parseEspecialista(registro);
        // Fills this class's copies after V4's, from the same record fields.
        idReg = registro.getCampo("REG").getValor();
        codMod = registro.getCampo("COD_MOD").getValor();
        tpCte = registro.getCampo("TP_CT_E").getValor();
        codSit = registro.getCampo("COD_SIT").getValor();
        codMunOri = registro.getCampo("COD_MUN_ORIG").getValor();
        codMunDest = registro.getCampo("COD_MUN_DEST").getValor();
        indEmit = registro.getCampo("IND_EMIT").getValor();
    }

    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
        if (idReg.equals("D100")) {
            return new ModificadorObrigatoriedade("D100", getObrigatoriedadeFilhosD100(), getObrigatoriedadeCamposD100(), getIdMsg(), true);
        }
        return null;
    }

    /**
     * Only a D130 child gets an entry, set to FACULTATIVO; if D100 has no D130 child, no entry is
     * added.
     */
    public static void RegraExistenciaD130PorTpCte(MetadadosRegistro registroD100) {

            for (MetadadosRegistro registroAtual : registroD100.getMetadadosRegistros()) {

                if (registroAtual.getId().equals("D130")) {
                    getObrigatoriedadeFilhosD100().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
                }
            }
            // Reuses the complementary-note message id.
            setIdMsg(MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR_17001_V2.name());
    }
}
