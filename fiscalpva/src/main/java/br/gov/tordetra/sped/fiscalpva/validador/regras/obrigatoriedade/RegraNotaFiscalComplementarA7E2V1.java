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

/**
 * Regra de obrigatoriedade para nota fiscal complementar (COD_SIT igual a 06 ou 07).
 * 
 * Para os registros C100, C500, D100, D400 e 1500, os campos e os registros filhos
 * passam a ser facultativos, com excecao dos campos chave e dos campos tornados
 * obrigatorios abaixo. Os filhos C190, C590, D190 e D490 nao tem sua obrigatoriedade modificada.
 */

public class RegraNotaFiscalComplementarA7E2V1 extends RegraModificadoraObrigatoriedade {

	/**
	 * Filled by parse on every regraSeAplica call; getModificadorObrigatoriedade reads idReg, so
	 * it must run after regraSeAplica for the same record.
	 */
	private String codSit;
	private String idReg;
	private String codMod;
	
	/**
	 * Static and public, so every instance shares these flags; they are reset and set in
	 * regraSeAplica before the C100 and D100 field maps are rebuilt, which read them.
	 */
	public static boolean isCodMod55;
	public static boolean isCodMod57;
	
	private String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR.name();
	
	//Registro C100
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
	/**
	 * Unlike the C500, D400 and 1500 field maps, the C100 and D100 maps are not built in the
	 * constructor but rebuilt on each regraSeAplica call, because CHV_NFE and CHV_CTE depend on
	 * the current COD_MOD.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;
	
	//Registro C500
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;
		
	//Registro D100
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;
		
	//Registro D400
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD400;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD400;
	
	//Registro 1500
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos1500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos1500;
	
	/**
	 * Each construction reassigns the static child maps, so a second instance replaces the maps
	 * seen by the first.
	 */
	@Inject
	public RegraNotaFiscalComplementarA7E2V1(DescritorEscrituracao descritor) {
		
		// Several lines below use the field descriptor, but this constructor never stores its
		// parameter in it; those lines rely on it being set elsewhere.
		super();
		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD400 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhos1500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

		//Definicao da obrigatoriedade dos registros filhos do C100 (os campos sao definidos em regraSeAplica).
		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		// Must run after the map is created above; the recursive helper writes into the static map
		// and would fail on null.
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
		// remove o C190, que nao tem sua obrigatoriedade modificada.
		obrigatoriedadeFilhosC100.remove("C190");
		
		
		//Definicao da obrigatoriedade de todos os campos e dos registros filhos do C500.
		MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
		// The C500 fields do not depend on COD_MOD, so they are computed once here.
		defineObrigatoriedadeCamposC500(registroC500);
		defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());
		// remove o C590, que nao tem sua obrigatoriedade modificada.
		obrigatoriedadeFilhosC500.remove("C590");
		
		
		//Definicao da obrigatoriedade dos registros filhos do D100 (os campos sao definidos em regraSeAplica).
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
		// remove o D190, que nao tem sua obrigatoriedade modificada.
		obrigatoriedadeFilhosD100.remove("D190");
		
		
		//Definicao da obrigatoriedade de todos os campos e dos registros filhos do D400.
		MetadadosRegistro registroD400 = descritor.getMetadadosRegistro("D400");
		defineObrigatoriedadeCamposD400(registroD400);
		defineObrigatoriedadeFilhosD400(registroD400.getMetadadosRegistros());
		// remove o D490, que nao tem sua obrigatoriedade modificada.
		obrigatoriedadeFilhosD400.remove("D490");
		
		
		//Definicao da obrigatoriedade de todos os campos e dos registros filhos do 1500.
		MetadadosRegistro registro1500 = descritor.getMetadadosRegistro("1500");
		// No child of 1500 is excluded, so its whole subtree becomes optional.
		defineObrigatoriedadeCampos1500(registro1500);
		defineObrigatoriedadeFilhos1500(registro1500.getMetadadosRegistros());
		
	}
	
	/**
	 * 
	 * Define a obrigatoriedade dos campos do registro C100.
	 * 
	 * 	1 - Todos os campos do C100 sao colocados como facultativos;
	 * 	2 - Os campos chave sao retirados, pois nao tem sua obrigatoriedade modificada;
	 * 	3 - REG, IND_OPER, COD_MOD, COD_SIT e COD_PART (e CHV_NFE quando COD_MOD = 55) sao obrigatorios.
	 * 
	 */	
	private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100){
		
		//Definicao da obrigatoriedade para todos os campos do pai (layout C100)
		obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		// Each call replaces the map with a new one, so a modifier built earlier keeps the map
		// from its own call.
		List<MetadadosCampo> listaCampos = registroC100.getMetadadosCampos();
		
		// para cada campo do layout C100 eh definido como facultativos inicialmente.
		for(MetadadosCampo elementoCampo : listaCampos) {			
			obrigatoriedadeCamposC100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO );			
		}
		
		// retirando as chaves, pois as mesmas nao tem sua obr. modificada.
		List<String> camposChaves = Arrays.asList(registroC100.getChave());
		// Key fields are dropped from the map, not marked, so their obligation stays as the layout
		// defines it.
		for(String campoChave : camposChaves) {			
			obrigatoriedadeCamposC100.remove(campoChave);		
		}
		
		// removendo os campos que serao redefinidos.
		obrigatoriedadeCamposC100.remove("REG");
		obrigatoriedadeCamposC100.remove("IND_OPER");
		obrigatoriedadeCamposC100.remove("COD_MOD");
		obrigatoriedadeCamposC100.remove("COD_SIT");
		obrigatoriedadeCamposC100.remove("COD_PART");
		
		
		// Reads the static flag set in regraSeAplica; it must be set before this method runs, or
		// CHV_NFE stays optional (or is absent if it is a key).
		if(isCodMod55){
			obrigatoriedadeCamposC100.remove("CHV_NFE");
			obrigatoriedadeCamposC100.put("CHV_NFE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		}
		
		
		// colocando os campos como OBRIGATORIOS.
		obrigatoriedadeCamposC100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_PART", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		
		
	}
	
	
	/**
	 * 
	 * Define a obrigatoriedade dos campos do registro C500.
	 * 
	 * 	1 - Todos os campos do C500 sao colocados como facultativos;
	 * 	2 - Os campos chave sao retirados, pois nao tem sua obrigatoriedade modificada;
	 * 	3 - REG, IND_OPER, COD_MOD e COD_SIT sao obrigatorios.
	 * 
	 */
	private static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500){
		
		//Definicao da obrigatoriedade para todos os campos do pai (layout C500)
		obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroC500.getMetadadosCampos();
		
		// para cada campo do layout C500 eh definido como facultativos inicialmente.
		for(MetadadosCampo elementoCampo : listaCampos) {			
			obrigatoriedadeCamposC500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO );			
		}
		
		// retirando as chaves, pois as mesmas nao tem sua obr. modificada.
		List<String> camposChaves = Arrays.asList(registroC500.getChave());
		for(String campoChave : camposChaves) {			
			obrigatoriedadeCamposC500.remove(campoChave);		
		}
		
		// removendo os campos que serao redefinidos.
		obrigatoriedadeCamposC500.remove("REG");
		obrigatoriedadeCamposC500.remove("IND_OPER");
		obrigatoriedadeCamposC500.remove("COD_MOD");
		obrigatoriedadeCamposC500.remove("COD_SIT");
		
		// colocando os campos como OBRIGATORIOS.
		obrigatoriedadeCamposC500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		
	}
	
	
	/**
	 * 
	 * Define a obrigatoriedade dos campos do registro D100.
	 * 
	 * 	1 - Todos os campos do D100 sao colocados como facultativos;
	 * 	2 - Os campos chave sao retirados, pois nao tem sua obrigatoriedade modificada;
	 * 	3 - REG, IND_OPER, COD_MOD e COD_SIT (e CHV_CTE quando COD_MOD = 57) sao obrigatorios.
	 * 
	 */
		
	private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100){
		
		//Definicao da obrigatoriedade para todos os campos do pai (layout D100)
		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroD100.getMetadadosCampos();
		
		// para cada campo do layout D100 eh definido como facultativos inicialmente.
		for(MetadadosCampo elementoCampo : listaCampos) {			
			obrigatoriedadeCamposD100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO );			
		}
		
		// retirando as chaves, pois as mesmas nao tem sua obr. modificada.
		List<String> camposChaves = Arrays.asList(registroD100.getChave());
		for(String campoChave : camposChaves) {			
			obrigatoriedadeCamposD100.remove(campoChave);		
		}
		
		// removendo os campos que serao redefinidos.
		obrigatoriedadeCamposD100.remove("REG");
		obrigatoriedadeCamposD100.remove("IND_OPER");
		obrigatoriedadeCamposD100.remove("COD_MOD");
		obrigatoriedadeCamposD100.remove("COD_SIT");
		
		// Same ordering rule as CHV_NFE in C100: isCodMod57 must be set first.
		if(isCodMod57){
			obrigatoriedadeCamposD100.remove("CHV_CTE");
			obrigatoriedadeCamposD100.put("CHV_CTE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		}
		
		// colocando os campos como OBRIGATORIOS.
		obrigatoriedadeCamposD100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}
	
	/**
	 * 
	 * Define a obrigatoriedade dos campos do registro D400.
	 * 
	 * 	1 - Todos os campos do D400 sao colocados como facultativos;
	 * 	2 - Os campos chave sao retirados, pois nao tem sua obrigatoriedade modificada;
	 * 	3 - REG, COD_MOD e COD_SIT sao obrigatorios.
	 * 
	 */
	private static void defineObrigatoriedadeCamposD400(MetadadosRegistro registroD400){
		
		//Definicao da obrigatoriedade para todos os campos do pai (layout D400)
		obrigatoriedadeCamposD400 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroD400.getMetadadosCampos();
		
		// para cada campo do layout D400 eh definido como facultativos inicialmente.
		for(MetadadosCampo elementoCampo : listaCampos) {			
			obrigatoriedadeCamposD400.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO );			
		}
		
		// retirando as chaves, pois as mesmas nao tem sua obr. modificada.
		List<String> camposChaves = Arrays.asList(registroD400.getChave());
		for(String campoChave : camposChaves) {			
			obrigatoriedadeCamposD400.remove(campoChave);		
		}
		
		// removendo os campos que serao redefinidos.
		obrigatoriedadeCamposD400.remove("REG");
		obrigatoriedadeCamposD400.remove("COD_MOD");
		obrigatoriedadeCamposD400.remove("COD_SIT");
		
		// colocando os campos como OBRIGATORIOS.
		obrigatoriedadeCamposD400.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		
	}
	
	
	/**
	 * 
	 * Define a obrigatoriedade dos campos do registro 1500.
	 * 
	 * 	1 - Todos os campos do 1500 sao colocados como facultativos;
	 * 	2 - Os campos chave sao retirados, pois nao tem sua obrigatoriedade modificada;
	 * 	3 - REG, IND_OPER, COD_MOD e COD_SIT sao obrigatorios.
	 * 
	 */	
	private static void defineObrigatoriedadeCampos1500(MetadadosRegistro registro1500){
		
		//Definicao da obrigatoriedade para todos os campos do layout 1500.
		obrigatoriedadeCampos1500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registro1500.getMetadadosCampos();
		
		for(MetadadosCampo elementoCampo : listaCampos) {			
			obrigatoriedadeCampos1500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO );			
		}
		
		// retirando as chaves, pois as mesmas nao tem sua obr. modificada.
		List<String> camposChaves = Arrays.asList(registro1500.getChave());
		for(String campoChave : camposChaves) {			
			obrigatoriedadeCampos1500.remove(campoChave);		
		}
		
		// removendo os campos que serao redefinidos.
		obrigatoriedadeCampos1500.remove("REG");
		obrigatoriedadeCampos1500.remove("IND_OPER");
		obrigatoriedadeCampos1500.remove("COD_MOD");
		obrigatoriedadeCampos1500.remove("COD_SIT");
		
		// colocando os campos como OBRIGATORIOS.
		obrigatoriedadeCampos1500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		
		
		
	}
	
	
	/**
	 * 
	 * Metodo usado para percorrer a arvore de registros cujo nivel raiz eh C100,
	 * definindo recursivamente quais registros serao facultativos.
	 * 
	 * Portanto, todos os registros filhos de C100 serao facultativos.
	 */	
	
	private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
		
		// Depth first over the whole subtree, so grandchildren are made optional too. A record id
		// that shows up twice just receives the same value again.
		for(MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
		}		
    }
	
	
	/**
	 * 
	 * Metodo usado para percorrer a arvore de registros cujo nivel raiz eh C500,
	 * definindo recursivamente quais registros serao facultativos.
	 * 
	 * Portanto, todos os registros filhos de C500 serao facultativos.
	 */	
	
	private static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
		
		for(MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
		}		
    }
	
	
	/**
	 * 
	 * Metodo usado para percorrer a arvore de registros cujo nivel raiz eh D100,
	 * definindo recursivamente quais registros serao facultativos.
	 * 
	 * Portanto, todos os registros filhos de D100 serao facultativos.
	 */	
	private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
		
		for(MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
		}		
    }
	
	
	/**
	 * 
	 * Metodo usado para percorrer a arvore de registros cujo nivel raiz eh D400,
	 * definindo recursivamente quais registros serao facultativos.
	 * 
	 * Portanto, todos os registros filhos de D400 serao facultativos.
	 */	
	
	private static void defineObrigatoriedadeFilhosD400(List<MetadadosRegistro> registrosFilhos) {
		
		for(MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD400.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
		}		
    }
	
	
	/**
	 * 
	 * Metodo usado para percorrer a arvore de registros cujo nivel raiz eh 1500,
	 * definindo recursivamente quais registros serao facultativos.
	 * 
	 * Portanto, todos os registros filhos de 1500 serao facultativos.
	 */	
	
	private static void defineObrigatoriedadeFilhos1500(List<MetadadosRegistro> registrosFilhos) {
		
		for(MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhos1500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhos1500(registroAtual.getMetadadosRegistros());
		}		
    }
	
	@Override
	public boolean regraSeAplica(Registro registro) {
		
		// Reset before parsing so a value set for an earlier record does not carry over when
		// COD_MOD has changed.
		isCodMod55 	= false;
		isCodMod57	= false;
		
		// Throws if the record has no REG, COD_MOD or COD_SIT field; equals below throws if a
		// value is null.
		parse(registro);
		
		if(codMod.equals("55")){
			isCodMod55 	= true;
		}
		if(codMod.equals("57")){
			isCodMod57 	= true;
		}
		

		//Obrigatoriedade dos campos do TIPO NOTA (C100, D100)
		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		// Rebuilt for every record, whatever its REG, so the C100 and D100 maps always match the
		// COD_MOD of the last record checked.
		defineObrigatoriedadeCamposC100(registroC100);
		
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		defineObrigatoriedadeCamposD100(registroD100);
		
		
		// The rule applies only to situations 06 and 07; the maps are rebuilt even when it returns
		// false.
		if (codSit.equals("06") || codSit.equals("07")) {
			return true;
		}

		return false;
	}
	
	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		
		ModificadorObrigatoriedade modificador = null;
			
	 	// Any REG other than these five yields null, so callers must handle a null modifier.
	 	if(idReg.equals("C100")){
	 		
	 		// The static maps are passed as they are; a later regraSeAplica call replaces them
	 		// with new maps and does not change these ones.
	 		modificador = new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, idMensagemErro);
	 		
	 	}else if(idReg.equals("D100")){
			modificador = new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
			
		} else if(idReg.equals("D400")) {
			
			modificador = new ModificadorObrigatoriedade("D400", obrigatoriedadeFilhosD400, obrigatoriedadeCamposD400, idMensagemErro);
			
		} else if(idReg.equals("1500")) {
			
			modificador = new ModificadorObrigatoriedade("1500", obrigatoriedadeFilhos1500, obrigatoriedadeCampos1500, idMensagemErro);
			
		} else if(idReg.equals("C500")) {
			
			modificador = new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500, idMensagemErro);
		}
		
		return modificador;
	}
	
	private void parse(Registro registro) {
		idReg = registro.getCampo("REG").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();

	}

}
