/*
 * Builds tables that relax the required status of records and fields under the parent records
 * C100, C500, D100, D500 and 1500, and gives the validator the pair that matches the current
 * record when its COD_SIT is 08. The constructor reads each parent's metadata from the injected
 * descriptor. It marks that parent's fields optional, except a few kept required and a few left
 * out of the table, and recursively marks every descendant record optional. At validation time
 * regraSeAplica must run first, because it stores REG and COD_SIT in instance fields that
 * getModificadorObrigatoriedade then reads. The maps are static, so every instance uses the set
 * built by the most recent constructor call.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;

/**
 * Quando COD_SIT igual a 08, considerando o REG como principal de um bloco
 * (C100, C500, D100, D500 e 1500), a obrigatoriedade dos registros filhos e dos
 * campos do registro passa a ser facultativa, exceto REG, IND_OPER, COD_MOD e
 * COD_SIT, que permanecem obrigatorios. Os registros C190, C590, D190 e D590
 * nao sao alterados.
 */
public class RegraNotaFiscalESP_OIEA7E1V1 extends RegraModificadoraObrigatoriedade {

    /**
     * Filled by parse from the record's COD_SIT value and tested against "08" in regraSeAplica.
     */
    private String codSit;
    /**
     * Filled by parse from the record's REG value, so getModificadorObrigatoriedade answers for
     * whichever record regraSeAplica saw last.
     */
    private String idReg;
    /**
     * Nothing in this class assigns it, so each modifier built here receives null as its message
     * id.
     */
    private String idMensagemErro = null;

    //C100
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
    /**
     * Each parent record has a pair of maps: descendant record id to record status, and field id
     * to field status. Both are keyed by the ids found in the descriptor metadata.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;

    //C500
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;

    //D100
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;

    //D500
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD500;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD500;

    //1500
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos1500;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos1500;

    /**
     * The descriptor is supplied by injection. The five parents are processed one after another
     * with the same steps: fields, then descendants, then removal of one excluded child (1500 has
     * none).
     */
    @Inject
    public RegraNotaFiscalESP_OIEA7E1V1(DescritorEscrituracao descritor) {

        // The child maps must exist before the recursive define methods run, because those methods
        // only put into them. The field maps, by contrast, are created inside their own define
        // methods.
        obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        obrigatoriedadeFilhosD500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        obrigatoriedadeFilhos1500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

        //C100
        MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
        
        defineObrigatoriedadeCamposC100(registroC100);
        
        defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
        
        // The removal happens after the recursive fill, so only the C190 key disappears; any
        // records nested under C190 keep their optional entries. C590, D190 and D590 below follow
        // the same pattern.
        obrigatoriedadeFilhosC100.remove("C190");       
        
        //C500
        MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
        
        defineObrigatoriedadeCamposC500(registroC500);
        
        defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());
        
        obrigatoriedadeFilhosC500.remove("C590");        

        //D100
        MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
        
        defineObrigatoriedadeCamposD100(registroD100);
        
        defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
        
        obrigatoriedadeFilhosD100.remove("D190");

        //D500
        MetadadosRegistro registroD500 = descritor.getMetadadosRegistro("D500");

        defineObrigatoriedadeCamposD500(registroD500);

        defineObrigatoriedadeFilhosD500(registroD500.getMetadadosRegistros());
        
        obrigatoriedadeFilhosD500.remove("D590");

        //1500
        MetadadosRegistro registro1500 = descritor.getMetadadosRegistro("1500");

        defineObrigatoriedadeCampos1500(registro1500);

        // No child is removed for 1500, so every descendant found in its metadata stays marked
        // optional.
        defineObrigatoriedadeFilhos1500(registro1500.getMetadadosRegistros());
    }
    
    /**
     * Marks every C100 field optional, then forces four fields back to required, then deletes six
     * keys so the map has no entry for them. Worked example: a field such as IND_OPER is first
     * written as FACULTATIVO by the loop, then overwritten with OBRIGATORIO. NUM_DOC is written as
     * FACULTATIVO, then removed.
     */
    private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100){
        obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        
        final EnumTipoObrigatoriedadeCampo FAC = EnumTipoObrigatoriedadeCampo.FACULTATIVO;
        final EnumTipoObrigatoriedadeCampo OBR = EnumTipoObrigatoriedadeCampo.OBRIGATORIO;

        List<MetadadosCampo> listaCampos = registroC100.getCampos();

        for (MetadadosCampo metadadosCampo : listaCampos) {
            obrigatoriedadeCamposC100.put(metadadosCampo.getId(), FAC);
        }

        // These removals precede puts of the same keys, so after the puts the four fields map to
        // OBRIGATORIO whatever the loop wrote. They are also added even if the metadata lacks
        // them.
        obrigatoriedadeCamposC100.remove("REG");
        obrigatoriedadeCamposC100.remove("IND_OPER");
        obrigatoriedadeCamposC100.remove("COD_MOD");
        obrigatoriedadeCamposC100.remove("COD_SIT");

        obrigatoriedadeCamposC100.put("REG", OBR);
        obrigatoriedadeCamposC100.put("IND_OPER", OBR);
        obrigatoriedadeCamposC100.put("COD_MOD", OBR);
        obrigatoriedadeCamposC100.put("COD_SIT", OBR);

        //Estes campos ficam fora do modificador e mantem a obrigatoriedade original
        obrigatoriedadeCamposC100.remove("IND_EMIT");
        obrigatoriedadeCamposC100.remove("COD_PART");
        obrigatoriedadeCamposC100.remove("NUM_DOC");
        obrigatoriedadeCamposC100.remove("DT_DOC");
        obrigatoriedadeCamposC100.remove("SER");
        obrigatoriedadeCamposC100.remove("SUB");

    }
    
    /**
     * Same steps as for C100, but the final removals leave out SUB, so a SUB field in C500
     * metadata stays mapped to FACULTATIVO.
     */
    private static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500){
        obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

        final EnumTipoObrigatoriedadeCampo FAC = EnumTipoObrigatoriedadeCampo.FACULTATIVO;
        final EnumTipoObrigatoriedadeCampo OBR = EnumTipoObrigatoriedadeCampo.OBRIGATORIO;

        List<MetadadosCampo> listaCampos = registroC500.getCampos();

        for (MetadadosCampo metadadosCampo : listaCampos) {
            obrigatoriedadeCamposC500.put(metadadosCampo.getId(), FAC);
        }

        obrigatoriedadeCamposC500.remove("REG");
        obrigatoriedadeCamposC500.remove("IND_OPER");
        obrigatoriedadeCamposC500.remove("COD_MOD");
        obrigatoriedadeCamposC500.remove("COD_SIT");

        obrigatoriedadeCamposC500.put("REG", OBR);
        obrigatoriedadeCamposC500.put("IND_OPER", OBR);
        obrigatoriedadeCamposC500.put("COD_MOD", OBR);
        obrigatoriedadeCamposC500.put("COD_SIT", OBR);

        //Estes campos ficam fora do modificador e mantem a obrigatoriedade original
        obrigatoriedadeCamposC500.remove("IND_EMIT");
        obrigatoriedadeCamposC500.remove("COD_PART");
        obrigatoriedadeCamposC500.remove("NUM_DOC");
        obrigatoriedadeCamposC500.remove("DT_DOC");
        obrigatoriedadeCamposC500.remove("SER");
        
    }

    /**
     * Identical to the C100 steps, applied to D100's metadata.
     */
    private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
        obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

        final EnumTipoObrigatoriedadeCampo FAC = EnumTipoObrigatoriedadeCampo.FACULTATIVO;
        final EnumTipoObrigatoriedadeCampo OBR = EnumTipoObrigatoriedadeCampo.OBRIGATORIO;

        List<MetadadosCampo> listaCampos = registroD100.getCampos();

        for (MetadadosCampo metadadosCampo : listaCampos) {
            obrigatoriedadeCamposD100.put(metadadosCampo.getId(), FAC);
        }

        obrigatoriedadeCamposD100.remove("REG");
        obrigatoriedadeCamposD100.remove("IND_OPER");
        obrigatoriedadeCamposD100.remove("COD_MOD");
        obrigatoriedadeCamposD100.remove("COD_SIT");

        obrigatoriedadeCamposD100.put("REG", OBR);
        obrigatoriedadeCamposD100.put("IND_OPER", OBR);
        obrigatoriedadeCamposD100.put("COD_MOD", OBR);
        obrigatoriedadeCamposD100.put("COD_SIT", OBR);

        //Estes campos ficam fora do modificador e mantem a obrigatoriedade original
        obrigatoriedadeCamposD100.remove("IND_EMIT");
        obrigatoriedadeCamposD100.remove("COD_PART");
        obrigatoriedadeCamposD100.remove("NUM_DOC");
        obrigatoriedadeCamposD100.remove("DT_DOC");
        obrigatoriedadeCamposD100.remove("SER");
        obrigatoriedadeCamposD100.remove("SUB");
    }

    /**
     * Unlike the other parents, IND_OPER is neither removed nor put back here, so if D500 metadata
     * has an IND_OPER field it stays FACULTATIVO. Only REG, COD_MOD and COD_SIT are forced to
     * OBRIGATORIO.
     */
    private static void defineObrigatoriedadeCamposD500(MetadadosRegistro registroD500) {
        obrigatoriedadeCamposD500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

        final EnumTipoObrigatoriedadeCampo FAC = EnumTipoObrigatoriedadeCampo.FACULTATIVO;
        final EnumTipoObrigatoriedadeCampo OBR = EnumTipoObrigatoriedadeCampo.OBRIGATORIO;

        List<MetadadosCampo> listaCampos = registroD500.getCampos();

        for (MetadadosCampo metadadosCampo : listaCampos) {
            obrigatoriedadeCamposD500.put(metadadosCampo.getId(), FAC);
        }

        obrigatoriedadeCamposD500.remove("REG");
        obrigatoriedadeCamposD500.remove("COD_MOD");
        obrigatoriedadeCamposD500.remove("COD_SIT");

        obrigatoriedadeCamposD500.put("REG", OBR);
        obrigatoriedadeCamposD500.put("COD_MOD", OBR);
        obrigatoriedadeCamposD500.put("COD_SIT", OBR);

        //Estes campos ficam fora do modificador e mantem a obrigatoriedade original
        obrigatoriedadeCamposD500.remove("IND_EMIT");
        obrigatoriedadeCamposD500.remove("COD_PART");
        obrigatoriedadeCamposD500.remove("NUM_DOC");
        obrigatoriedadeCamposD500.remove("DT_DOC");
        obrigatoriedadeCamposD500.remove("SER");
    }

    /**
     * Same steps as for C100, applied to 1500's metadata, including removal of SUB.
     */
    private static void defineObrigatoriedadeCampos1500(MetadadosRegistro registro1500) {
        obrigatoriedadeCampos1500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

        final EnumTipoObrigatoriedadeCampo FAC = EnumTipoObrigatoriedadeCampo.FACULTATIVO;
        final EnumTipoObrigatoriedadeCampo OBR = EnumTipoObrigatoriedadeCampo.OBRIGATORIO;

        List<MetadadosCampo> listaCampos = registro1500.getCampos();

        for (MetadadosCampo metadadosCampo : listaCampos) {
            obrigatoriedadeCampos1500.put(metadadosCampo.getId(), FAC);
        }

        obrigatoriedadeCampos1500.remove("REG");
        obrigatoriedadeCampos1500.remove("IND_OPER");
        obrigatoriedadeCampos1500.remove("COD_MOD");
        obrigatoriedadeCampos1500.remove("COD_SIT");

        obrigatoriedadeCampos1500.put("REG", OBR);
        obrigatoriedadeCampos1500.put("IND_OPER", OBR);
        obrigatoriedadeCampos1500.put("COD_MOD", OBR);
        obrigatoriedadeCampos1500.put("COD_SIT", OBR);

        //Estes campos ficam fora do modificador e mantem a obrigatoriedade original
        obrigatoriedadeCampos1500.remove("IND_EMIT");
        obrigatoriedadeCampos1500.remove("COD_PART");
        obrigatoriedadeCampos1500.remove("NUM_DOC");
        obrigatoriedadeCampos1500.remove("DT_DOC");
        obrigatoriedadeCampos1500.remove("SER");
        obrigatoriedadeCampos1500.remove("SUB");

    }

    /**
     * Depth-first walk over the child metadata. Each record at any depth is put as FACULTATIVO
     * before its own children are visited. An id that appears twice simply overwrites its entry
     * with the same value. An empty child list ends that branch of the recursion.
     */
    private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
        EnumTipoObrigatoriedadeRegistro FAC = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;

        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosC100.put(registroAtual.getId(), FAC);
            defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
        }
    }

    /**
     * Same recursive walk as for C100, filling the C500 child map.
     */
    private static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
        EnumTipoObrigatoriedadeRegistro FAC = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;

        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosC500.put(registroAtual.getId(), FAC);
            defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
        }
    }

    /**
     * Same recursive walk, filling the D100 child map.
     */
    private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
        EnumTipoObrigatoriedadeRegistro FAC = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;

        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosD100.put(registroAtual.getId(), FAC);
            defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
        }
    }

    /**
     * Same recursive walk, filling the D500 child map.
     */
    private static void defineObrigatoriedadeFilhosD500(List<MetadadosRegistro> registrosFilhos) {
        EnumTipoObrigatoriedadeRegistro FAC = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;

        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosD500.put(registroAtual.getId(), FAC);
            defineObrigatoriedadeFilhosD500(registroAtual.getMetadadosRegistros());
        }
    }

    /**
     * Same recursive walk, filling the 1500 child map.
     */
    private static void defineObrigatoriedadeFilhos1500(List<MetadadosRegistro> registrosFilhos) {
        EnumTipoObrigatoriedadeRegistro FAC = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;

        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhos1500.put(registroAtual.getId(), FAC);
            defineObrigatoriedadeFilhos1500(registroAtual.getMetadadosRegistros());
        }
    }

    /**
     * Besides answering, this call stores REG and COD_SIT in instance fields, so it must precede
     * getModificadorObrigatoriedade for the same record.
     */
    @Override
    public boolean regraSeAplica(Registro registro) {

        parse(registro);

        //A regra se aplica somente quando COD_SIT igual a '08'
        if (codSit.equals("08")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Chooses the map pair by the REG stored in the last regraSeAplica call. The maps passed on
     * are the shared static instances, not per-call copies. A REG other than the five parents, for
     * example C400, falls through and yields null.
     */
    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {

        if (idReg.equals("C100")) {
            return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, idMensagemErro);
        } else if (idReg.equals("D100")) {
            return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
        } else if (idReg.equals("D500")) {
            return new ModificadorObrigatoriedade("D500", obrigatoriedadeFilhosD500, obrigatoriedadeCamposD500, idMensagemErro);
        } else if (idReg.equals("1500")) {
            return new ModificadorObrigatoriedade("1500", obrigatoriedadeFilhos1500, obrigatoriedadeCampos1500, idMensagemErro);
        } else if (idReg.equals("C500")) {
            return new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500, idMensagemErro);
        }
        return null;
    }

    /**
     * Reads only REG and COD_SIT. The record must expose both fields with non-null values for the
     * equals calls above to run.
     */
    private void parse(Registro registro) {

        idReg = registro.getCampo("REG").getValor();
        codSit = registro.getCampo("COD_SIT").getValor();
    }
}
