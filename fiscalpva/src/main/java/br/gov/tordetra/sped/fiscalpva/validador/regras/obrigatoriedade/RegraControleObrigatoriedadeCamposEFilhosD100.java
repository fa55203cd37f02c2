/*
 * Builds, for each D100 record, field and child-record obligation overrides plus a message id, and
 * hands them to the validator as a ModificadorObrigatoriedade. regraSeAplica resets the maps,
 * copies seven values of the record into static fields, then runs
 * defineObrigatoriedadeCamposeFilhosD100, which picks the Regra* methods that fill the maps from
 * those values and the D100 metadata. getModificadorObrigatoriedade then packages the maps, so it
 * must be called after regraSeAplica for the same record. All this state is static, so every
 * instance, and the V2 subclass through the accessors, works on the same maps and message id.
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
import java.util.HashMap;
import java.util.List;

public class RegraControleObrigatoriedadeCamposEFilhosD100 extends RegraModificadoraObrigatoriedade {

	/**
	 * Child-record overrides keyed by record id, such as "D190"; an id absent from the map carries
	 * no override.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
	/**
	 * Field overrides keyed by field id, such as "CHV_CTE"; the Regra* methods remove a key to
	 * take a field's override away.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;

	/**
	 * Values of the current record, written by parse and read by rule selection; while they are
	 * still empty, as on first construction, no branch in defineObrigatoriedadeCamposeFilhosD100
	 * matches and the maps stay empty.
	 */
	private static String codSit = "";
	private static String codMod = "";
	private static String tpCte = "";
	private static String codMunOri = "";
	private static String codMunDest = "";
	private static String indEmit = "";
	private static String idReg = "";

	/**
	 * Default message id until one of the rule methods calls setIdMsg. It is set back to this
	 * default before each record is evaluated.
	 */
	private static String idMensagemErro = MensagensValidador.MSG_REGRA_NAO_INFORMAR_DOC_ELETRONICO_REFERENCIADO.name();


	/**
	 * Starts with empty maps and runs rule selection once on whatever the static record values
	 * hold; regraSeAplica repeats this for each record.
	 */
	@Inject
	public RegraControleObrigatoriedadeCamposEFilhosD100(DescritorEscrituracao descritor) {
		setObrigatoriedadeFilhosD100(new HashMap<String, EnumTipoObrigatoriedadeRegistro>());
		setObrigatoriedadeCamposD100(new HashMap<String, EnumTipoObrigatoriedadeCampo>());
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		defineObrigatoriedadeCamposeFilhosD100(registroD100);
	}

	/**
	 * Rules run in a fixed order and each writes over the shared maps, so where cases overlap the
	 * later rule's entries and message id win. Example: COD_SIT "05" runs
	 * RegraNotaFiscalCancelada, then RegraNotaFiscalInutilizada rewrites the same entries, adds
	 * CHV_CTE as NAO_DEVE_EXISTIR and sets MSG_NOTA_FISCAL_INUTILIZADA; if COD_MOD is also "63",
	 * RegraBpeNaoInformar then replaces that message id.
	 */
	private static void defineObrigatoriedadeCamposeFilhosD100(MetadadosRegistro registroD100){

		// String.matches needs the whole value to match, so "2" or "002" do not count as "02".
		if( codSit.matches("02|03|04|05") ) {
			RegraNotaFiscalCancelada( registroD100 );
			if( codSit.matches("05") ) {
				RegraNotaFiscalInutilizada( registroD100 );
			}
		}

		// COD_SIT 06 or 07 never meets the 02-05 branch, so RegraNotaFiscalComplementar starts
		// from the maps as just reset.
		if( codSit.matches("06|07") && codMod.matches("55|57|66|67") ) {
			RegraNotaFiscalComplementar( registroD100 );
		}

		// Any COD_MOD other than "65" qualifies, including an empty one.
		if( codSit.matches("08") && !codMod.equals("65") ) {
			RegraNotaFiscalEsp( registroD100 );
		}

		// This model branch is checked independently of the COD_SIT branches above and adds its
		// entries on top of theirs.
		if( codMod.matches("57|63|67") ) {
			// RegraCTEEmitida sets no message id, so the id stays whatever an earlier rule or the
			// reset left.
			if( indEmit.equals("0") ) {
				RegraCTEEmitida( registroD100 );
			}

			if( codMod.equals("63") ) {
				RegraBpeNaoInformar(registroD100);

				if( tpCte.equals("0") ){
					RegraNaoInformarDocumentoEletronicoReferenciado( registroD100 );
				}

				// D101 becomes mandatory only when both municipality codes are non-empty per
				// Campo.verificaVazio, their first two characters differ and neither is "9999999".
				// Example: "1234567" and "4321000" give prefixes "12" and "43", so
				// RegraObrigatorioD101 runs. Both codes need at least two characters, since
				// substring(0,2) throws otherwise.
				if( !Campo.verificaVazio(codMunDest) && !Campo.verificaVazio(codMunOri) &&
					!codMunOri.substring(0,2).equals(codMunDest.subSequence(0,2)) &&
					!codMunDest.equals("9999999") && !codMunOri.equals("9999999")){
					RegraObrigatorioD101( registroD100 );
				}

			}
		}

	}

	/**
	 * Always returns true; the work is the side effect of rebuilding the shared maps and message
	 * id. Reset must precede parse and selection, because the Regra* methods only add or remove
	 * entries and would otherwise mix in the previous record's overrides.
	 */
	@Override
	public boolean regraSeAplica(Registro registro) {
		resetaObrigatoriedades();
		parse( registro );
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		defineObrigatoriedadeCamposeFilhosD100(registroD100);
		return true;
	}

	/**
	 * Returns null whenever the REG read by the last parse is not "D100"; otherwise passes the
	 * current static maps and message id.
	 */
	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		if(idReg.equals("D100")) {
			return new ModificadorObrigatoriedade("D100", getObrigatoriedadeFilhosD100(),
					getObrigatoriedadeCamposD100(), idMensagemErro);
		} else {
			return null;
		}
	}

	/**
	 * Each of these seven fields must exist in the record, since the result of getCampo is
	 * dereferenced directly.
	 */
	private void parse(Registro registro) {
		idReg = registro.getCampo("REG").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
		tpCte = registro.getCampo("TP_CT_E").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();
		codMunOri = registro.getCampo("COD_MUN_ORIG").getValor();
		codMunDest = registro.getCampo("COD_MUN_DEST").getValor();
		indEmit = registro.getCampo("IND_EMIT").getValor();
	}

	/**
	 * Installs new empty maps rather than clearing the old ones, and restores the default message
	 * id.
	 */
	public void resetaObrigatoriedades() {
		setObrigatoriedadeFilhosD100(new HashMap<String, EnumTipoObrigatoriedadeRegistro>());
		setObrigatoriedadeCamposD100(new HashMap<String, EnumTipoObrigatoriedadeCampo>());
		setIdMsg(MensagensValidador.MSG_REGRA_NAO_INFORMAR_DOC_ELETRONICO_REFERENCIADO.name());
	}

	/**
	 * Bars every D100 field and every child record, then makes exceptions: key fields and CHV_CTE
	 * lose their override, REG, IND_OPER, COD_MOD and COD_SIT become OBRIGATORIO, and COD_PART
	 * stays NAO_DEVE_EXISTIR.
	 */
	@SuppressWarnings("deprecation")
	public static void RegraNotaFiscalCancelada(MetadadosRegistro registroD100){
		List<MetadadosCampo> listaCampos = registroD100.getMetadadosCampos();

		for (MetadadosCampo elementoCampo : listaCampos) {//Todos os campos a partir, não devem existir
			getObrigatoriedadeCamposD100().put(elementoCampo.getId(),	EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		//campos das chaves ficam com a obrigatoriedade padrão
		List<String> camposChaves = Arrays.asList(registroD100.getChave());
		// These removals must follow the blanket loop, which would otherwise write the key fields
		// back as NAO_DEVE_EXISTIR.
		for( String campoChave : camposChaves ) {
			getObrigatoriedadeCamposD100().remove(campoChave);
		}

		// CHV_CTE is removed and not put back here, so a cancelled document ends with no override
		// for it.
		getObrigatoriedadeCamposD100().remove("REG");
		getObrigatoriedadeCamposD100().remove("IND_OPER");
		getObrigatoriedadeCamposD100().remove("COD_MOD");
		getObrigatoriedadeCamposD100().remove("COD_SIT");
		getObrigatoriedadeCamposD100().remove("CHV_CTE");

		getObrigatoriedadeCamposD100().put("REG",     EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposD100().put("IND_OPER",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposD100().put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposD100().put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposD100().remove("COD_PART");
		getObrigatoriedadeCamposD100().put("COD_PART",EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);


		// Every child listed in the D100 metadata is barred; later rules such as RegraCTEEmitida
		// leave these entries as NAO_DEVE_EXISTIR.
		List<MetadadosRegistro> listaRegistros = registroD100.getMetadadosRegistros();
		for (MetadadosRegistro registroAtual : listaRegistros) {
			getObrigatoriedadeFilhosD100().put(registroAtual.getId(), 	EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		}

		setIdMsg(MensagensValidador.MSG_NOTA_FISCAL_CANCELADA_A7E2V2.name());
	}


	/**
	 * Same as RegraNotaFiscalCancelada except that CHV_CTE is barred. For COD_SIT "05" it runs
	 * right after that method and overwrites its entries, so its message id is kept unless a later
	 * rule replaces it.
	 */
	@SuppressWarnings("deprecation")
	public static void RegraNotaFiscalInutilizada(MetadadosRegistro registroD100){
		List<MetadadosCampo> listaCampos = registroD100.getMetadadosCampos();

		for (MetadadosCampo elementoCampo : listaCampos) {//Todos os campos a partir, não devem existir
			getObrigatoriedadeCamposD100().put(elementoCampo.getId(),	EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		//campos das chaves ficam com a obrigatoriedade padrão
		List<String> camposChaves = Arrays.asList(registroD100.getChave());
		for( String campoChave : camposChaves ) {
			getObrigatoriedadeCamposD100().remove(campoChave);
		}

		getObrigatoriedadeCamposD100().remove("REG");
		getObrigatoriedadeCamposD100().remove("IND_OPER");
		getObrigatoriedadeCamposD100().remove("COD_MOD");
		getObrigatoriedadeCamposD100().remove("COD_SIT");
		getObrigatoriedadeCamposD100().remove("CHV_CTE");

		getObrigatoriedadeCamposD100().put("CHV_CTE", 	EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		getObrigatoriedadeCamposD100().put("REG",     EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposD100().put("IND_OPER",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposD100().put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposD100().put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		getObrigatoriedadeCamposD100().remove("COD_PART");
		getObrigatoriedadeCamposD100().put("COD_PART",	EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);


		List<MetadadosRegistro> listaRegistros = registroD100.getMetadadosRegistros();
		for (MetadadosRegistro registroAtual : listaRegistros) {
			getObrigatoriedadeFilhosD100().put(registroAtual.getId(), 	EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		}

		setIdMsg(MensagensValidador.MSG_NOTA_FISCAL_INUTILIZADA.name());
	}

	/**
	 * Nota fiscal complementar: campos facultativos, exceto REG, IND_OPER,
	 * COD_MOD e COD_SIT (e CHV_CTE para modelo 57), que são obrigatórios.
	 */
	@Deprecated
	public static void RegraNotaFiscalComplementar(MetadadosRegistro registroD100){

		// Every field starts as FACULTATIVO; key fields and the four fields below then lose that
		// override before the four are set OBRIGATORIO.
		List<MetadadosCampo> listaCampos = registroD100.getMetadadosCampos();

		for (MetadadosCampo elementoCampo : listaCampos) {//Todos os campos a partir, devem ser facultativos.
			getObrigatoriedadeCamposD100().put(elementoCampo.getId(), 	EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		//Campos das chaves ficam com a obrigatoriedade padrão
		List<String> camposChaves = Arrays.asList(registroD100.getChave());
		for( String campoChave : camposChaves ) {
			getObrigatoriedadeCamposD100().remove(campoChave);
		}

		getObrigatoriedadeCamposD100().remove("REG");
		getObrigatoriedadeCamposD100().remove("IND_OPER");
		getObrigatoriedadeCamposD100().remove("COD_MOD");
		getObrigatoriedadeCamposD100().remove("COD_SIT");


		// Within rule selection COD_MOD is 55, 57, 66 or 67, so endsWith("57") holds only for
		// "57".
		if (codMod.endsWith("57")) {
			getObrigatoriedadeCamposD100().remove("CHV_CTE");
			getObrigatoriedadeCamposD100().put("CHV_CTE", 	EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		}

		getObrigatoriedadeCamposD100().put("REG", 		 EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposD100().put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposD100().put("COD_MOD",  EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposD100().put("COD_SIT",  EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		List<MetadadosRegistro> listaRegistros = registroD100.getMetadadosRegistros();

		// Only D190 gets an override, FACULTATIVO; other children keep whatever the maps hold, and
		// RegraCTEEmitida may bar them later.
		for (MetadadosRegistro registroAtual : listaRegistros) {
			if( registroAtual.getId().equals("D190") ) {
				getObrigatoriedadeFilhosD100().put(registroAtual.getId(), 	EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			}
		}

		setIdMsg(MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR.name());
	}

	/**
	 * Documento com COD_SIT 08: campos facultativos, exceto REG, IND_OPER,
	 * COD_MOD e COD_SIT, que são obrigatórios.
	 */
	@Deprecated
	public static void RegraNotaFiscalEsp(MetadadosRegistro registroD100){
		// Unlike RegraNotaFiscalComplementar, key fields keep the FACULTATIVO override here; only
		// the fields removed further down lose theirs.
		List<MetadadosCampo> listaCampos = registroD100.getMetadadosCampos();

		for( MetadadosCampo metadadosCampo : listaCampos ) {
			getObrigatoriedadeCamposD100().put(metadadosCampo.getId(), 	EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		getObrigatoriedadeCamposD100().remove("REG");
		getObrigatoriedadeCamposD100().remove("IND_OPER");
		getObrigatoriedadeCamposD100().remove("COD_MOD");
		getObrigatoriedadeCamposD100().remove("COD_SIT");

		getObrigatoriedadeCamposD100().put("REG", 		 EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposD100().put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposD100().put("COD_MOD",  EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposD100().put("COD_SIT",  EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		/**
		 * IND_EMIT, COD_PART, NUM_DOC, DT_DOC, SER, SUB ficam com a obrigatoriedade padrão
		 */
		getObrigatoriedadeCamposD100().remove("IND_EMIT");
		// These removals come after the blanket loop, so these fields end with no override.
		getObrigatoriedadeCamposD100().remove("COD_PART");
		getObrigatoriedadeCamposD100().remove("NUM_DOC");
		getObrigatoriedadeCamposD100().remove("DT_DOC");
		getObrigatoriedadeCamposD100().remove("SER");
		getObrigatoriedadeCamposD100().remove("SUB");

		List<MetadadosRegistro> listaRegistros = registroD100.getMetadadosRegistros();

		for (MetadadosRegistro registroAtual : listaRegistros) {
			if( registroAtual.getId().equals("D190") ) {
				getObrigatoriedadeFilhosD100().put(registroAtual.getId(), 	EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			}
		}

		setIdMsg(MensagensValidador.MSG_REGRA_NOTA_FISCAL_ESP.name());
	}

	/**
	 * Adds bars for IND_FRT, COD_PART and SUB on top of earlier entries; rule selection calls it
	 * only for COD_MOD "63", and its message id replaces any set before.
	 */
	public static void RegraBpeNaoInformar(MetadadosRegistro registroD100) {
		getObrigatoriedadeCamposD100().put("IND_FRT", 	EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		getObrigatoriedadeCamposD100().put("COD_PART", 	EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		getObrigatoriedadeCamposD100().put("SUB", 		EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		setIdMsg(MensagensValidador.MSG_REGRA_BPE_NAO_INFORMAR.name());
	}

	/**
	 * Called only for COD_MOD "63" with TP_CT_E "0"; bars CHV_CTE_REF.
	 */
	public static void RegraNaoInformarDocumentoEletronicoReferenciado(MetadadosRegistro registroD100) {
		getObrigatoriedadeCamposD100().put("CHV_CTE_REF", 	EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		setIdMsg(MensagensValidador.MSG_REGRA_NAO_INFORMAR_DOC_ELETRONICO_REFERENCIADO.name());
	}

	/**
	 * If the D100 metadata lists no D101 child, only the message id changes.
	 */
	public static void RegraObrigatorioD101(MetadadosRegistro registroD100) {

		List<MetadadosRegistro> listaRegistros = registroD100.getMetadadosRegistros();

		for (MetadadosRegistro registroAtual : listaRegistros) {
			if( registroAtual.getId().equals("D101") ) {
				getObrigatoriedadeFilhosD100().put(registroAtual.getId(), 	EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
			}
		}
		setIdMsg(MensagensValidador.MSG_REGRA_OBRIGATORIO_D101.name());
	}

	/**
	 * Bars every child except D100, D101, D190, D195 and D197 and never touches those ids, so a
	 * D190 FACULTATIVO set by RegraNotaFiscalComplementar survives. The message id is left
	 * unchanged.
	 */
	public static void RegraCTEEmitida(MetadadosRegistro registroD100) {
		List<MetadadosRegistro> listaRegistros = registroD100.getMetadadosRegistros();

		for (MetadadosRegistro registroAtual : listaRegistros) {
			if( !registroAtual.getId().matches("D100|D101|D190|D195|D197") ) {
				getObrigatoriedadeFilhosD100().put(registroAtual.getId(), 	EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			}
		}
	}

	/**
	 * Static accessors through which every Regra* method, including those called from the V2
	 * subclass, reaches the same maps.
	 */
	public static HashMap<String, EnumTipoObrigatoriedadeRegistro> getObrigatoriedadeFilhosD100() {
		return obrigatoriedadeFilhosD100;
	}

	public static void setObrigatoriedadeFilhosD100(HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100) {
		RegraControleObrigatoriedadeCamposEFilhosD100.obrigatoriedadeFilhosD100 = obrigatoriedadeFilhosD100;
	}

	public static HashMap<String, EnumTipoObrigatoriedadeCampo> getObrigatoriedadeCamposD100() {
		return obrigatoriedadeCamposD100;
	}

	public static void setObrigatoriedadeCamposD100(HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100) {
		RegraControleObrigatoriedadeCamposEFilhosD100.obrigatoriedadeCamposD100 = obrigatoriedadeCamposD100;
	}

	/**
	 * Each rule calls this at its end, so the last rule to run decides the message attached to the
	 * modifier.
	 */
	public static void setIdMsg( String idMsg ) {
		idMensagemErro = idMsg;
	}

	public static String getIdMsg() {
		return idMensagemErro;
	}

}
