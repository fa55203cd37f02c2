/*
 * Variant of the D100 obligation rule that reuses the parent's shared maps, message id and most
 * Regra* methods but keeps its own static record values and its own rule selection. Its
 * regraSeAplica resets through the parent, parses into these fields and runs this class's
 * defineObrigatoriedadeCamposeFilhosD100, whose unqualified calls to RegraNotaFiscalComplementar
 * and RegraNotaFiscalEsp bind to the static versions declared here, which hide the parent's. The
 * selection itself differs from the parent's only in leaving model "66" out of the complementary
 * branch.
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

public class RegraControleObrigatoriedadeCamposEFilhosD100V2 extends RegraControleObrigatoriedadeCamposEFilhosD100 {

	/**
	 * These hide the parent's private static fields of the same names, which the parent's methods
	 * keep reading; that is why parse and getModificadorObrigatoriedade are declared again here.
	 */
	private static String codSit = "";
	private static String codMod = "";
	private static String tpCte = "";
	private static String codMunOri = "";
	private static String codMunDest = "";
	private static String indEmit = "";
	private static String idReg = "";

	/**
	 * super runs the parent's rule selection against the parent's static values, not these, so
	 * these keep their last value until parse runs.
	 */
	@Inject
	public RegraControleObrigatoriedadeCamposEFilhosD100V2(DescritorEscrituracao descritor) {
		super(descritor);
	}

	/**
	 * Private and static, so this hides rather than overrides the parent's method; only this
	 * class's regraSeAplica calls it.
	 */
	private static void defineObrigatoriedadeCamposeFilhosD100(MetadadosRegistro registroD100) {

		if( codSit.matches("02|03|04|05") ) {
			RegraNotaFiscalCancelada( registroD100 );
			if( codSit.matches("05") ) {
				RegraNotaFiscalInutilizada( registroD100 );
			}
		}

		// Model "66" is not listed, so a complementary document of that model gets no
		// RegraNotaFiscalComplementar overrides here.
		if(codSit.matches("06|07") && codMod.matches("55|57|67") ) {
			RegraNotaFiscalComplementar( registroD100 );
		}

		if(codSit.matches("08") && !codMod.equals("65") ) {
			RegraNotaFiscalEsp( registroD100 );
		}


		if(codMod.matches("57|63|67") ) {
			if( indEmit.equals("0") ) {
				RegraCTEEmitida( registroD100 );
			}

			if( codMod.equals("63") ) {
				RegraBpeNaoInformar(registroD100);

				if( tpCte.equals("0") ){
					RegraNaoInformarDocumentoEletronicoReferenciado( registroD100 );
				}

				if( !Campo.verificaVazio(codMunDest) && !Campo.verificaVazio(codMunOri) &&
					!codMunOri.substring(0,2).equals(codMunDest.subSequence(0,2)) &&
					!codMunDest.equals("9999999") && !codMunOri.equals("9999999")){
					RegraObrigatorioD101( registroD100 );
				}
			}
		}
	}

	/**
	 * resetaObrigatoriedades is not redeclared here, so super resolves to the same inherited
	 * method; reset must still come before parse.
	 */
	@Override
	public boolean regraSeAplica(Registro registro) {
		super.resetaObrigatoriedades();
		parse( registro );
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		defineObrigatoriedadeCamposeFilhosD100(registroD100);
		return true;
	}

	/**
	 * Reads this class's idReg, which the parent's version would not see; the message id comes
	 * through getIdMsg from the shared static.
	 */
	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		if(idReg.equals("D100")) {
			return new ModificadorObrigatoriedade("D100", getObrigatoriedadeFilhosD100(),
					getObrigatoriedadeCamposD100(), getIdMsg());
		} else {
			return null;
		}
	}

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
	 * Nota fiscal complementar: campos facultativos (CHV_CTE obrigatório para
	 * modelo 57); registros filhos facultativos, exceto D190.
	 */
	public static void RegraNotaFiscalComplementar(MetadadosRegistro registroD100){

		// Unlike the parent version, REG, IND_OPER, COD_MOD and COD_SIT are removed but never set
		// OBRIGATORIO, so they end with no override.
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


		// Here COD_MOD can only be 55, 57 or 67, so equals gives the same result as the parent's
		// endsWith.
		if (codMod.equals("57")) {
			getObrigatoriedadeCamposD100().remove("CHV_CTE");
			getObrigatoriedadeCamposD100().put("CHV_CTE", 	EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		}

		List<MetadadosRegistro> listaRegistros = registroD100.getMetadadosRegistros();

		// The reverse of the parent version, which sets only D190: since the maps were just reset
		// and no later rule touches D190, D190 ends with no entry.
		for (MetadadosRegistro registroAtual : listaRegistros) {
			if( !registroAtual.getId().equals("D190") ) {
				getObrigatoriedadeFilhosD100().put(registroAtual.getId(), 	EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			}
		}

		setIdMsg(MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR.name());
	}

	/**
	 * Documento com COD_SIT 08: campos facultativos, exceto REG, IND_OPER,
	 * COD_MOD e COD_SIT, que são obrigatórios; registros filhos facultativos, exceto D190.
	 */
	public static void RegraNotaFiscalEsp(MetadadosRegistro registroD100){
		// Field handling matches the parent version; only the child-record loop below differs.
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
		getObrigatoriedadeCamposD100().remove("COD_PART");
		getObrigatoriedadeCamposD100().remove("NUM_DOC");
		getObrigatoriedadeCamposD100().remove("DT_DOC");
		getObrigatoriedadeCamposD100().remove("SER");
		getObrigatoriedadeCamposD100().remove("SUB");

		List<MetadadosRegistro> listaRegistros = registroD100.getMetadadosRegistros();

		// As in RegraNotaFiscalComplementar here, every child except D190 becomes FACULTATIVO and
		// D190 ends with no entry.
		for (MetadadosRegistro registroAtual : listaRegistros) {
			if( !registroAtual.getId().equals("D190") ) {
				getObrigatoriedadeFilhosD100().put(registroAtual.getId(), 	EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			}
		}

		setIdMsg(MensagensValidador.MSG_REGRA_NOTA_FISCAL_ESP.name());
	}

}
