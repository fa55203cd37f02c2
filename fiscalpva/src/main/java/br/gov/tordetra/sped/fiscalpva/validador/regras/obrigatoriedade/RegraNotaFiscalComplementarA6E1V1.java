/*
 * Builds tables of field and child-record obligation for records C100, C500, D100, D400 and 1500
 * from the escrituração descriptor, and gives the validator the matching pair of tables when a
 * record's COD_SIT is "06" or "07". The constructor walks each record's metadata. Non-key fields
 * become FACULTATIVO, except a fixed set that is forced to OBRIGATORIO. Every descendant record
 * becomes FACULTATIVO, minus one child per record type that is dropped. regraSeAplica must run
 * before getModificadorObrigatoriedade, because its parse step sets the idReg that the second
 * method reads.
 */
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
 * One instance serves all five record types: which table pair is returned depends only on the REG
 * value read during the last regraSeAplica call.
 */
public class RegraNotaFiscalComplementarA6E1V1 extends RegraModificadoraObrigatoriedade {

	/**
	 * COD_SIT value of the record last passed to regraSeAplica; only "06" and "07" make the rule
	 * apply.
	 */
	private String codSit;
	/**
	 * REG value of the record last passed to regraSeAplica; getModificadorObrigatoriedade picks
	 * its tables by this value.
	 */
	private String idReg;

	/**
	 * The same message id goes into every modifier this rule returns, whatever the record type.
	 */
	private String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR.name();

	/**
	 * The tables are static, so constructing another instance replaces them for every existing
	 * instance too; ModificadorObrigatoriedade receives these map objects directly rather than
	 * copies made here.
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

	/**
	 * Fills all ten static tables. Each children map is created here, but each fields map is
	 * created inside its define method. For each record, the children are removed only after the
	 * recursive walk has filled the map, because removing them earlier would let the walk put them
	 * back.
	 */
	@Inject
	public RegraNotaFiscalComplementarA6E1V1(DescritorEscrituracao descritor) {
		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD400 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhos1500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		defineObrigatoriedadeCamposC100(registroC100);
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
		// Drops C190 from the C100 children table after the walk. The same is done for C590, D190
		// and D490 below; 1500 has no child removed.
		obrigatoriedadeFilhosC100.remove("C190");
		
		
		MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
		defineObrigatoriedadeCamposC500(registroC500);
		defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());
		obrigatoriedadeFilhosC500.remove("C590");
		
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		defineObrigatoriedadeCamposD100(registroD100);
		defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
		obrigatoriedadeFilhosD100.remove("D190");
		
		MetadadosRegistro registroD400 = descritor.getMetadadosRegistro("D400");
		defineObrigatoriedadeCamposD400(registroD400);
		defineObrigatoriedadeFilhosD400(registroD400.getMetadadosRegistros());
		obrigatoriedadeFilhosD400.remove("D490");

		MetadadosRegistro registro1500 = descritor.getMetadadosRegistro("1500");
		defineObrigatoriedadeCampos1500(registro1500);
		defineObrigatoriedadeFilhos1500(registro1500.getMetadadosRegistros());

	}

	/**
	 * Starts from every field of C100 as FACULTATIVO, then deletes the key fields, then forces
	 * REG, IND_OPER, COD_MOD, COD_SIT and COD_PART to OBRIGATORIO. Because the forcing happens
	 * last, one of these five stays in the table as OBRIGATORIO even if it is also a key. Example:
	 * a non-key field VL_DOC ends as FACULTATIVO, a key field not in the five is absent, and
	 * COD_PART ends as OBRIGATORIO.
	 */
	private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100) {
		obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		
		List<MetadadosCampo> listaCampos = registroC100.getCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		// getChave is wrapped with Arrays.asList only to iterate; each key id is removed whether
		// or not it was present in the map.
		List<String> camposChaves = Arrays.asList(registroC100.getChave()); 
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposC100.remove(campoChave);
		}

		//Campos do C100, obrigatórios para todos os documentos complementares 06/07
		obrigatoriedadeCamposC100.remove("REG");
		obrigatoriedadeCamposC100.remove("IND_OPER");
		obrigatoriedadeCamposC100.remove("COD_MOD");
		obrigatoriedadeCamposC100.remove("COD_SIT");
		// COD_PART is forced only for C100; the C500, D100, D400 and 1500 tables do not force it.
		obrigatoriedadeCamposC100.remove("COD_PART");

		//Para essas regras as variaveis devem ser obrigatorias
		obrigatoriedadeCamposC100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_PART", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}
	
	/**
	 * Same three steps as for C100, but with only REG, IND_OPER, COD_MOD and COD_SIT forced to
	 * OBRIGATORIO.
	 */
	private static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
		obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		
		List<MetadadosCampo> listaCampos = registroC500.getCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		List<String> camposChaves = Arrays.asList(registroC500.getChave()); 
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposC500.remove(campoChave);
		}

		//Campos do C500, obrigatórios para todos os documentos complementares 06/07
		obrigatoriedadeCamposC500.remove("REG");
		obrigatoriedadeCamposC500.remove("IND_OPER");
		obrigatoriedadeCamposC500.remove("COD_MOD");
		obrigatoriedadeCamposC500.remove("COD_SIT");

		//Para essas regras as variaveis devem ser obrigatorias
		obrigatoriedadeCamposC500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}

	/**
	 * Same three steps as for C500: REG, IND_OPER, COD_MOD and COD_SIT end as OBRIGATORIO, the
	 * other key fields are absent, and the rest are FACULTATIVO.
	 */
	private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		
		List<MetadadosCampo> listaCampos = registroD100.getCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		List<String> camposChaves = Arrays.asList(registroD100.getChave()); 
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposD100.remove(campoChave);
		}

		//Campos do D100, obrigatórios para todos os documentos complementares 06/07
		obrigatoriedadeCamposD100.remove("REG");
		obrigatoriedadeCamposD100.remove("IND_OPER");
		obrigatoriedadeCamposD100.remove("COD_MOD");
		obrigatoriedadeCamposD100.remove("COD_SIT");

		//Para essas regras as variaveis devem ser obrigatorias
		obrigatoriedadeCamposD100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}

	/**
	 * Differs from the other records in that IND_OPER is not forced, so for D400 it stays
	 * FACULTATIVO unless it is a key, in which case it is absent.
	 */
	private static void defineObrigatoriedadeCamposD400(MetadadosRegistro registroD400) {
		obrigatoriedadeCamposD400 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		// Todos facultativos

		List<MetadadosCampo> listaCampos = registroD400.getCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD400.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		List<String> camposChaves = Arrays.asList(registroD400.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposD400.remove(campoChave);
		}
		
		
		// Campos obrigatórios
		obrigatoriedadeCamposD400.remove("REG");
		obrigatoriedadeCamposD400.remove("COD_MOD");
		obrigatoriedadeCamposD400.remove("COD_SIT");
		
		// Altera Obrigatoriedade das variaveis
		obrigatoriedadeCamposD400.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}

	/**
	 * Same pattern as C500 and D100, forcing REG, IND_OPER, COD_MOD and COD_SIT.
	 */
	private static void defineObrigatoriedadeCampos1500(MetadadosRegistro registro1500) {
		obrigatoriedadeCampos1500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		
		List<MetadadosCampo> listaCampos = registro1500.getCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCampos1500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		List<String> camposChaves = Arrays.asList(registro1500.getChave()); 
		for (String campoChave : camposChaves) {
			obrigatoriedadeCampos1500.remove(campoChave);
		}

		//Campos do 1500, obrigatórios para todos os documentos complementares 06/07
		obrigatoriedadeCampos1500.remove("REG");
		obrigatoriedadeCampos1500.remove("IND_OPER");
		obrigatoriedadeCampos1500.remove("COD_MOD");
		obrigatoriedadeCampos1500.remove("COD_SIT");

		//Para essas regras as variaveis devem ser obrigatorias
		obrigatoriedadeCampos1500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}

	/**
	 * Depth-first walk that marks every descendant of C100 as FACULTATIVO, not just direct
	 * children. Entries are keyed by record id only, so an id met twice at any depth leaves one
	 * entry. An empty child list ends that branch of the recursion.
	 */
	private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same recursive walk for the descendants of C500; C590 is removed by the constructor
	 * afterwards.
	 */
	private static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same recursive walk for the descendants of D100; D190 is removed by the constructor
	 * afterwards.
	 */
	private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same recursive walk for the descendants of D400; D490 is removed by the constructor
	 * afterwards.
	 */
	private static void defineObrigatoriedadeFilhosD400(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD400.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same recursive walk for the descendants of 1500; nothing is removed afterwards, so every
	 * descendant stays FACULTATIVO.
	 */
	private static void defineObrigatoriedadeFilhos1500(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhos1500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhos1500(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Side effect: parse stores REG and COD_SIT on the instance, and getModificadorObrigatoriedade
	 * depends on that state. The comparison is exact, so "6" or " 06" does not match.
	 */
	@Override
	public boolean regraSeAplica(Registro registro) {
		this.parse(registro);
		// Returns true for a record of any type whose COD_SIT is "06" or "07"; the REG value is
		// not checked here.
		if (this.codSit.equals("06") || this.codSit.equals("07"))
			return true;
		else
			return false;
	}

	/**
	 * Picks the tables by the idReg stored during the last regraSeAplica call. Example: a D100
	 * record with COD_SIT "07" yields a modifier labelled "D100" carrying the D100 children and
	 * fields tables.
	 */
	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		if (this.idReg.equals("C100"))
			return new ModificadorObrigatoriedade("C100", RegraNotaFiscalComplementarA6E1V1.obrigatoriedadeFilhosC100,
					RegraNotaFiscalComplementarA6E1V1.obrigatoriedadeCamposC100, this.idMensagemErro);
		if (this.idReg.equals("D100"))
			return new ModificadorObrigatoriedade("D100", RegraNotaFiscalComplementarA6E1V1.obrigatoriedadeFilhosD100,
					RegraNotaFiscalComplementarA6E1V1.obrigatoriedadeCamposD100, this.idMensagemErro);
		if (this.idReg.equals("D400"))
			return new ModificadorObrigatoriedade("D400", RegraNotaFiscalComplementarA6E1V1.obrigatoriedadeFilhosD400,
					RegraNotaFiscalComplementarA6E1V1.obrigatoriedadeCamposD400, this.idMensagemErro);
		if (this.idReg.equals("1500"))
			return new ModificadorObrigatoriedade("1500", RegraNotaFiscalComplementarA6E1V1.obrigatoriedadeFilhos1500,
					RegraNotaFiscalComplementarA6E1V1.obrigatoriedadeCampos1500, this.idMensagemErro);
		if (this.idReg.equals("C500"))
			return new ModificadorObrigatoriedade("C500", RegraNotaFiscalComplementarA6E1V1.obrigatoriedadeFilhosC500,
					RegraNotaFiscalComplementarA6E1V1.obrigatoriedadeCamposC500, this.idMensagemErro);
		
		// Returned when the last REG is none of C100, C500, D100, D400 or 1500, or the rule was
		// applied to a record type it has no tables for.
		return null;
	}
	
	/**
	 * Overwrites both fields on every call, so the state always reflects only the most recent
	 * record.
	 */
	private void parse(Registro registro) {
		// Leitura e identificacao dos dados do registro
		this.idReg = registro.getCampo("REG").getValor();
		this.codSit = registro.getCampo("COD_SIT").getValor();
	}
}
