package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/*
Quando existir registro C100 ou C500 ou D100 ou D400 ou 1500 com COD_SIT = ‘06’ ou ‘07’
(Notas fiscais complementares), então os seguintes campos são obrigatórios, além dos demais já existentes:

	1. Registro C100:
		a. COD_PART;
		b. REG (C100);
		c. IND_OPER;
		d. COD_MOD;
		e. COD_SIT;
		f. CHV_NFE quando COD_MOD = 55;
	2. Notas Fiscais (C190 / C590) - Obrigatórios todos os campos dos registros.
	3. Registro C500 - Obrigatórios os campos:
		a. REG(C500);
		b. IND_OPER;
		c. COD_MOD;
		d. COD_SIT.
	4. Registro D100:
		a. REG (D100);
		b. CHV_CTE quando COD_MOD= 57;
		c. IND_OPER;
		d. COD_MOD;
		e. COD_SIT;
	5. Notas Fiscais (D190) - Obrigatórios todos os campos.
	6. Registro D400:
		a. REG (D400);
		b. COD_MOD;
		c. COD_SIT.
	7. Notas Fiscais (D490) - Obrigatórios todos os campos.
	8. Registro 1500:
		a. REG(1500);
		b. IND_OPER;
		c. COD_MOD;
		d. COD_SIT.


*/

 public class RegraNotaFiscalComplementarA12E1V2 extends RegraModificadoraObrigatoriedade {

     /**
      * These hold the values of the last record passed to regraSeAplica, and
      * getModificadorObrigatoriedade reads idReg from them, so that method must be called after
      * regraSeAplica for the same record.
      */
     private String codSit, idReg, codMod;
     private String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR.name();
     /**
      * These flags are public and static, so every instance and any outside code share one value.
      * They are only meaningful right after regraSeAplica sets them.
      */
     public static boolean isCodMod55, isCodMod57, isCodMod63;
     /**
      * All these maps are static, so each new instance replaces the maps for every other instance.
      * A modifier already returned holds whatever map object it was given.
      */
     private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
     private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;

     private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
     private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;

     private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
     private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;

     private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD400;
     private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD400;

     private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos1500;
     private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos1500;


    @Inject
     public RegraNotaFiscalComplementarA12E1V2(DescritorEscrituracao descritor){
        // Only the D100 field map is created in the constructor, because
        // defineObrigatoriedadeCamposD100 fills the map it finds and does not create its own. The
        // other field maps are created inside their define methods.
        obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo> ();

        obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro> ();
        obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro> ();
        obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro> ();
        obrigatoriedadeFilhosD400 = new HashMap<String, EnumTipoObrigatoriedadeRegistro> ();
        obrigatoriedadeFilhos1500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro> ();

        //Registro C100: filhos facultativos, exceto o analítico C190
        MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
        // The C100 field map is not built here; it is built in regraSeAplica, because it depends
        // on the COD_MOD of each record.
        defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
        // The analytical child is taken out of the map after the recursive fill, so the map does
        // not override it and it keeps the obligation from the descriptor, while every other
        // descendant becomes FACULTATIVO. Grandchildren of C190 stay in the map.
        obrigatoriedadeFilhosC100.remove("C190");

        //Registro C500: filhos facultativos, exceto o analítico C590
        MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
        defineObrigatoriedadeCamposC500(registroC500);
        defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());
        obrigatoriedadeFilhosC500.remove("C590");

        //Registro D100: filhos facultativos, exceto o analítico D190
        MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
        defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
        obrigatoriedadeFilhosD100.remove("D190");

        //Registro D400: filhos facultativos, exceto o analítico D490
        MetadadosRegistro registroD400 = descritor.getMetadadosRegistro("D400");
        defineObrigatoriedadeCamposD400(registroD400);
        defineObrigatoriedadeFilhosD400(registroD400.getMetadadosRegistros());
        obrigatoriedadeFilhosD400.remove("D490");

        //Registro 1500: todos os filhos facultativos
        MetadadosRegistro registro1500 = descritor.getMetadadosRegistro("1500");
        defineObrigatoriedadeCampos1500(registro1500);
        defineObrigatoriedadeFilhos1500(registro1500.getMetadadosRegistros());

    }

    /**
     * This works in three steps. First every field of the record is marked FACULTATIVO. Then the
     * key fields are dropped, so they keep the obligation from the descriptor. Finally the fields
     * listed in the comment are forced to OBRIGATORIO. A new map is created on each call, so flags
     * from an earlier record do not carry over.
     */
    private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100) {
        obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo> ();
        List<MetadadosCampo>  listaCampos = registroC100.getMetadadosCampos();
        //Colocando todos os campos facultativos
        for (MetadadosCampo elementoCampo : listaCampos) {
            obrigatoriedadeCamposC100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
        }
        //Remoção das chaves
        List<String> camposChaves = Arrays.asList(registroC100.getChave());
        for (String campoChave : camposChaves) {
            obrigatoriedadeCamposC100.remove(campoChave);
        }
      //campos que serão obrigatórios, além dos demais já existentes:
		/*	a. COD_PART;
		b. REG (C100);
		c. IND_OPER;
		d. COD_MOD;
		e. COD_SIT;
		f. CHV_NFE quando COD_MOD = 55;
		*/
        obrigatoriedadeCamposC100.remove("REG");
        obrigatoriedadeCamposC100.remove("IND_OPER");
        obrigatoriedadeCamposC100.remove("COD_MOD");
        obrigatoriedadeCamposC100.remove("COD_SIT");
        obrigatoriedadeCamposC100.remove("COD_PART");
        // CHV_NFE is forced only when the current record has COD_MOD "55"; otherwise it stays
        // FACULTATIVO, unless it is a key field.
        if(isCodMod55){
        	obrigatoriedadeCamposC100.remove("CHV_NFE");
        	obrigatoriedadeCamposC100.put("CHV_NFE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);	
        }
        
        //colocados como obrigatorios os campos
        obrigatoriedadeCamposC100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC100.put("COD_PART", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    }


    protected static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
        obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo> ();
        List<MetadadosCampo>  listaCampos = registroC500.getMetadadosCampos();
        //Colocando todos os campos facultativos
        for (MetadadosCampo elementoCampo : listaCampos) {
            obrigatoriedadeCamposC500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
        }
        //Remoção das chaves
        List<String> camposChaves = Arrays.asList(registroC500.getChave());
        for (String campoChave : camposChaves) {
            obrigatoriedadeCamposC500.remove(campoChave);
        }
      //campos que serão obrigatórios, além dos demais já existentes:
		/*			Registro C500 - Obrigatórios os campos:
		a. REG(C500);
		b. IND_OPER;
		c. COD_MOD;
		d. COD_SIT. */
        obrigatoriedadeCamposC500.remove("REG");
        obrigatoriedadeCamposC500.remove("IND_OPER");
        obrigatoriedadeCamposC500.remove("COD_MOD");
        obrigatoriedadeCamposC500.remove("COD_SIT");
        //colocados como obrigatorios os campos
        obrigatoriedadeCamposC500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    }
    private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
    	
        List<MetadadosCampo>  listaCampos = registroD100.getMetadadosCampos();
        //Colocando todos os campos facultativos
        for (MetadadosCampo elementoCampo : listaCampos) {
            obrigatoriedadeCamposD100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
        }
        //Remoção das chaves
        List<String> camposChaves = Arrays.asList(registroD100.getChave());
        for (String campoChave : camposChaves) {
            obrigatoriedadeCamposD100.remove(campoChave);
        }
      //Esses 3 campos não devem existir e devem estar sem valor
        if(isCodMod63){
        	obrigatoriedadeCamposD100.remove("IND_FRT");
        	obrigatoriedadeCamposD100.remove("COD_PART");
        	obrigatoriedadeCamposD100.remove("SUB");
        	obrigatoriedadeCamposD100.put("IND_FRT", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        	obrigatoriedadeCamposD100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        	obrigatoriedadeCamposD100.put("SUB", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        //campos que serão obrigatórios, além dos demais já existentes:
		/*			Registro D100:
		a. REG (D100);
		b. CHV_CTE quando COD_MOD= 57;
		c. IND_OPER;
		d. COD_MOD;
		e. COD_SIT;
		 */
        obrigatoriedadeCamposD100.remove("REG");
        obrigatoriedadeCamposD100.remove("IND_OPER");
        obrigatoriedadeCamposD100.remove("COD_MOD");
        obrigatoriedadeCamposD100.remove("COD_SIT");
        // CHV_CTE becomes OBRIGATORIO only for COD_MOD "57".
        if(isCodMod57){
        	obrigatoriedadeCamposD100.remove("CHV_CTE");
        	obrigatoriedadeCamposD100.put("CHV_CTE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);	
        }
        //colocados como obrigatorios os campos
        obrigatoriedadeCamposD100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposD100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposD100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposD100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    }

    private static void defineObrigatoriedadeCamposD400(MetadadosRegistro registroD400) {
        obrigatoriedadeCamposD400 = new HashMap<String, EnumTipoObrigatoriedadeCampo> ();
        List<MetadadosCampo>  listaCampos = registroD400.getMetadadosCampos();
        //Colocando todos os campos facultativos
        for (MetadadosCampo elementoCampo : listaCampos) {
            obrigatoriedadeCamposD400.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
        }
        //Remoção das chaves
        List<String> camposChaves = Arrays.asList(registroD400.getChave());
        for (String campoChave : camposChaves) {
            obrigatoriedadeCamposD400.remove(campoChave);
        }
      //campos que serão obrigatórios, além dos demais já existentes:
		/*			Registro D400:
		a. REG (D400);
		b. COD_MOD;
		c. COD_SIT. */
		
        obrigatoriedadeCamposD400.remove("REG");
        obrigatoriedadeCamposD400.remove("COD_MOD");
        obrigatoriedadeCamposD400.remove("COD_SIT");
        //colocados como obrigatorios os campos
        obrigatoriedadeCamposD400.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposD400.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposD400.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

    }

    private static void defineObrigatoriedadeCampos1500(MetadadosRegistro registro1500) {
        obrigatoriedadeCampos1500 = new HashMap<String, EnumTipoObrigatoriedadeCampo> ();
        List<MetadadosCampo>  listaCampos = registro1500.getMetadadosCampos();
        //Colocando todos os campos facultativos
        for (MetadadosCampo elementoCampo : listaCampos) {
            obrigatoriedadeCampos1500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
        }
        //Remoção das chaves
        List<String> camposChaves = Arrays.asList(registro1500.getChave());
        for (String campoChave : camposChaves) {
            obrigatoriedadeCampos1500.remove(campoChave);
        }
      //campos que serão obrigatórios, além dos demais já existentes:
		/*			Registro 1500:
		a. REG(1500);
		b. IND_OPER;
		c. COD_MOD;
		d. COD_SIT. */
		
        obrigatoriedadeCampos1500.remove("REG");
        obrigatoriedadeCampos1500.remove("IND_OPER");
        obrigatoriedadeCampos1500.remove("COD_MOD");
        obrigatoriedadeCampos1500.remove("COD_SIT");
        //colocados como obrigatorios os campos
        obrigatoriedadeCampos1500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCampos1500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCampos1500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCampos1500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

    }

    /**
     * This walks the whole subtree depth first and marks every descendant id FACULTATIVO. If an id
     * appears more than once, the later put overwrites the same value, so duplicates are harmless.
     * An empty list stops the recursion.
     */
    private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
            defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
        }
    }

    protected static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
            defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
        }
    }

    private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
            defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
        }
    }

    private static void defineObrigatoriedadeFilhosD400(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosD400.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
            defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
        }
    }

    private static void defineObrigatoriedadeFilhos1500(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhos1500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
            defineObrigatoriedadeFilhos1500(registroAtual.getMetadadosRegistros());
        }
    }

    /**
     * Obrigatoriedade condicional dependendo do campo COD_MOD do registro C100.
	 *
     * Caso o COD_MOD for “55”, então     CHV_NFE torna-se OBRIGATÓRIO.
     *
     * Obrigatoriedade condicional dependendo do campo COD_MOD do registro D100.
	 *
     * Caso o COD_MOD for “57”, então     CHV_CTE torna-se OBRIGATÓRIO
     * Condicao: Presença do registro C100 ou C500 ou D100 ou D400 ou 1500 com COD_SIT = ‘06’ ou ‘07’
     */
    @Override
    public boolean regraSeAplica(Registro registro) {
    	// The three flags are static and shared by every instance, so they are reset on each call
    	// before the COD_MOD of the current record sets at most one of them; the field maps built
    	// below read these flags, so this reset must stay before the calls that rebuild them.
    	isCodMod55=isCodMod57=isCodMod63=false;
    	parse(registro);//atualizando todos os campos para comparação
    	// codMod and codSit come straight from the record fields and are compared by calling
    	// equals on them, so a field whose value is null throws here.
    	if(codMod.equals("55"))
    		 isCodMod55 = true;
    	if(codMod.equals("57"))
   		 isCodMod57 = true;
    	if(codMod.equals("63"))
     		 isCodMod63 = true;
    	MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
    	// The C100 and D100 field maps depend on the COD_MOD flags and are therefore rebuilt on
    	// every call, after the flags are set. The C500, D400 and 1500 maps do not depend on
    	// COD_MOD and are built once in the constructor.
    	defineObrigatoriedadeCamposC100(registroC100);
    	MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
    	// This call adds to the existing D100 map and never creates a new one, so entries put here
    	// stay for later records. For example, after a record with COD_MOD "63" marks IND_FRT as
    	// NAO_DEVE_EXISTIR, a following record with another COD_MOD still sees that entry. The
    	// same holds for CHV_CTE after a "57".
    	defineObrigatoriedadeCamposD100(registroD100);
        // The flags and maps above are updated even when this returns false, so they always
        // reflect the last record examined, not the last record the rule applied to.
        if (codSit.equals("06") || codSit.equals("07")) {
            return true;
        }
        return false;
    }


    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
        // The record is chosen by its REG value. Any other register type gets null, so callers
        // must handle a null modifier.
        if (idReg.equals("C100")){
            return new ModificadorObrigatoriedade("C100",  obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, idMensagemErro);
        }

        if (idReg.equals("D100")){
            return new ModificadorObrigatoriedade("D100",  obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
        }

        if (idReg.equals("D400")){
            return new ModificadorObrigatoriedade("D400",  obrigatoriedadeFilhosD400, obrigatoriedadeCamposD400, idMensagemErro);
        }

        if (idReg.equals("1500")){
            return new ModificadorObrigatoriedade("1500",  obrigatoriedadeFilhos1500, obrigatoriedadeCampos1500, idMensagemErro);
        }

        if (idReg.equals("C500")){
            return new ModificadorObrigatoriedade("C500",  obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500, idMensagemErro);
        }

        return null;
    }

    /**
     * This assumes the record has REG, COD_MOD and COD_SIT fields. If getCampo returns null for
     * any of them, the call fails.
     */
    private void parse(Registro registro) {
        idReg = registro.getCampo("REG").getValor();
        codMod = registro.getCampo("COD_MOD").getValor();
        codSit = registro.getCampo("COD_SIT").getValor();
    }

}
