/*
 * Keeps the optional records tied to the yes/no indicator fields of register 0020 in step with
 * those fields while 0020 is edited. It also forces and disables 0020 fields according to
 * registers 0000 and 0010 held in the session. The calls work in a fixed order.
 * notificarNavegacaoRegistro resets the APAGAR_/CRIAR_ flags in the global Registry. Each field
 * change counts existing records, asks before deleting and sets those flags. notificarPreAlteracao
 * turns the flags into one confirmation stored under ALTERACAO_ESTRUTURA_CONFIRMADA. If that is
 * true, notificarAlteracaoRegistro creates or removes records from the saved field values and
 * reopens the editor.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCodigoSwixml;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.util.UtilEscrituracao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroAbstrato;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import com.google.inject.Inject;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistro0020EdicaoV2 extends ObservadorRegistroAbstrato {

	/**
	 * W plus every id used in mapaCampoRegistros, each with an APAGAR_ flag in the Registry. The
	 * array order is the order in which ids are listed in the confirmation message, where "W" is
	 * shown as W100 and W300.
	 */
	private static final String[] registrosApagar = {"W",
			"0021", "N600", "N610",
			"N615", "P130", "P230",
			"X280", "X291", "X292",
			"X300", "X310", "X320",
			"X330", "X340", "X400",
			"X410", "X420", "X430",
			"X450", "X460", "X470",
			"X480", "X490", "X500",
			"X510", "Y520", "Y550",
			"Y560", "Y580", "Y590",
			"Y620", "Y630", "Y640"};

	/**
	 * Ids created as one blank record when their field is set to yes and none exists yet.
	 */
	private static final List<String> registrosComunsCriar = Arrays.asList("0021", "N615");
	/**
	 * Ids filled through ControleEscrituracao.carregarTabelaDinamica instead. "W" is here only for
	 * its CRIAR_ flag, since gerenciarW creates W100. Mapped ids in neither list, such as X280 or
	 * Y630, are removed on "N" but never created by this class.
	 */
	private static final List<String> registrosDinamicosCriar = Arrays.asList("W", "N600", "N610", "P130",
			"P230", "X291", "X292", "X400", "X460", "X470", "X480", "X490", "X500", "X510");
	
	/**
	 * Indicator field to dependent records. X280, X300 to X330 and Y520 appear under several
	 * fields. A record shared between fields is only removed when none of its fields requires it.
	 */
	private static final HashMap<String,List<String>> mapaCampoRegistros = new HashMap<String,List<String>>();
	static {
		mapaCampoRegistros.put("IND_PJ_HAB", Arrays.asList("0021", "X480"));
		mapaCampoRegistros.put("IND_ADM_FUN_CLU", Arrays.asList("Y630"));
		mapaCampoRegistros.put("IND_PART_CONS", Arrays.asList("Y640"));
		mapaCampoRegistros.put("IND_OP_VINC", Arrays.asList("X291", "X300", "X310", "X320", "X330"));
		mapaCampoRegistros.put("IND_OP_EXT", Arrays.asList("X292", "X300", "X310", "X320", "X330"));
		mapaCampoRegistros.put("IND_PART_EXT", Arrays.asList("X340"));
		mapaCampoRegistros.put("IND_LUC_EXP", Arrays.asList("N600", "N610", "X280"));
		mapaCampoRegistros.put("IND_RED_ISEN", Arrays.asList("P130", "P230", "X280"));
		mapaCampoRegistros.put("IND_FIN", Arrays.asList("N615"));
		mapaCampoRegistros.put("IND_DOA_ELEIT", Arrays.asList("Y580"));
		mapaCampoRegistros.put("IND_PART_COLIG", Arrays.asList("Y620"));
		mapaCampoRegistros.put("IND_VEND_EXP", Arrays.asList("Y550"));
		mapaCampoRegistros.put("IND_REC_EXT", Arrays.asList("Y520"));
		mapaCampoRegistros.put("IND_PGTO_EXT", Arrays.asList("Y520"));
		mapaCampoRegistros.put("IND_ROY_REC", Arrays.asList("X420"));
		mapaCampoRegistros.put("IND_ROY_PAG", Arrays.asList("X420"));
		mapaCampoRegistros.put("IND_ATIV_EXT", Arrays.asList("Y590"));
		mapaCampoRegistros.put("IND_COM_EXP", Arrays.asList("Y560"));
		mapaCampoRegistros.put("IND_E_COM_TI", Arrays.asList("X400", "X410"));
		mapaCampoRegistros.put("IND_REND_SERV", Arrays.asList("X430"));
		mapaCampoRegistros.put("IND_PGTO_REM", Arrays.asList("X450"));
		mapaCampoRegistros.put("IND_INOV_TEC", Arrays.asList("X460"));
		mapaCampoRegistros.put("IND_CAP_INF", Arrays.asList("X470"));
		mapaCampoRegistros.put("IND_POLO_AM", Arrays.asList("X490"));
		mapaCampoRegistros.put("IND_ZON_EXP", Arrays.asList("X500"));
		mapaCampoRegistros.put("IND_AREA_COM", Arrays.asList("X510"));
	}
	
	
	
	/**
	 * The session carries Registro0000, Registro0010 and the confirmation keys that the
	 * notification methods pass to one another.
	 */
	@Inject private SessaoVep sessao;

	@Inject private IPersistencia persistencia;

	@Inject private DescritorEscrituracao descritor;

	@Inject private FabricaObjetosVep fabricaObjetos;

	/**
	 * Panel whose fields the fill helpers change. It is taken from the first navigation and
	 * refreshed from the changed component on every field change.
	 */
	private PainelRegistro painel0020;

	/**
	 * One-shot switch. regraPreenchimentoIndOpVinc clears it when it forces IND_OP_VINC to N, so
	 * the next IND_OP_VINC notification skips record handling and sets it back to true.
	 */
	private boolean propagarAlteracao = true;

	/**
	 * Last answer from the structure confirmation dialog, where 0 means confirmed.
	 */
	private int confirmar = 0;

	public ObservadorRegistro0020EdicaoV2() {
		super();
	}

	/**
	 * Checks the records for the changed field first, then runs the 0010 fill rules on every
	 * change, whatever field changed.
	 */
	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo,
			              String nomeCampo, String novoValorCampo, String antigoValorCampo,
			                  Registro registro) {
		
		// The ids passed for each field match mapaCampoRegistros entry for entry. Change both
		// together: this chain only sets the confirmation flags, while the map drives the real
		// inserts and removals.
		if (nomeCampo.equals("IND_PAIS_A_PAIS")){
			gerenciarExistenciaW(campo, nomeCampo, novoValorCampo, registro);
		}
		else if (nomeCampo.equals("IND_PJ_HAB")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo,
					registro, Arrays.asList("0021", "X480"));
		}
		else if (nomeCampo.equals("IND_ADM_FUN_CLU")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo,
					registro, "Y630");
		}
		else if (nomeCampo.equals("IND_PART_CONS")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo,
					registro, "Y640");
		}
		else if (nomeCampo.equals("IND_OP_EXT")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo,
					registro, Arrays.asList("X292", "X300", "X310", "X320", "X330"));
			
			// Runs after the records check, so that when IND_OP_EXT becomes N, IND_OP_VINC is also
			// forced to N and disabled.
			regraPreenchimentoIndOpVinc(registro);
			
		} else if (nomeCampo.equals("IND_OP_VINC")) {
			if (propagarAlteracao) {
				gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo,
						registro, Arrays.asList("X291", "X300", "X310", "X320",	"X330"));
			} else {
				propagarAlteracao = true;
			}

		} else if (nomeCampo.equals("IND_PART_EXT")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "X340");
			
		} else if (nomeCampo.equals("IND_LUC_EXP")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, Arrays.asList("N600", "N610", "X280"));
			
		} else if (nomeCampo.equals("IND_RED_ISEN")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, Arrays.asList("P130", "P230", "X280"));
			
		} else if (nomeCampo.equals("IND_FIN")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "N615");
			
		} else if (nomeCampo.equals("IND_DOA_ELEIT")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "Y580");
			
		} else if (nomeCampo.equals("IND_PART_COLIG")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "Y620");
			
		} else if (nomeCampo.equals("IND_VEND_EXP")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "Y550");
			
		} else if (nomeCampo.equals("IND_REC_EXT")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "Y520");
			
		} else if (nomeCampo.equals("IND_PGTO_EXT")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "Y520");
			
		} else if (nomeCampo.equals("IND_ROY_REC")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "X420");
			
		} else if (nomeCampo.equals("IND_ROY_PAG")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "X420");
			
		} else if (nomeCampo.equals("IND_ATIV_EXT")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "Y590");
			
		} else if (nomeCampo.equals("IND_COM_EXP")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "Y560");
			
		} else if (nomeCampo.equals("IND_E_COM_TI")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro,
					Arrays.asList("X400", "X410"));
			
		} else if (nomeCampo.equals("IND_REND_SERV")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "X430");
			
		} else if (nomeCampo.equals("IND_PGTO_REM")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "X450");
			
		} else if (nomeCampo.equals("IND_INOV_TEC")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "X460");
			
		} else if (nomeCampo.equals("IND_CAP_INF")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "X470");
			
		} else if (nomeCampo.equals("IND_POLO_AM")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "X490");
			
		} else if (nomeCampo.equals("IND_ZON_EXP")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "X500");
			
		} else if (nomeCampo.equals("IND_AREA_COM")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "X510");
		}
		
		// Regras de preenchimento dos campos do 0020 conforme o registro 0010
	      String formaTrib, tipEnt, optRefis, codQualifPj;

		// Taken before the rules below because preencherSetarStatus works on painel0020.
		painel0020 = PainelRegistro.obterPainelAPartirDoComponente(campo);
		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		// Without Registro0010 in the session, none of the fill rules run.
		if (reg0010 != null) {
			formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();
			tipEnt    = reg0010.getCampo("TIP_ENT").getValor();
			optRefis  = reg0010.getCampo("OPT_REFIS").getValor();
			codQualifPj = reg0010.getCampo("COD_QUALIF_PJ").getValor();

			// matches needs the whole value, so "8" or "9" qualify and "18" does not.
			boolean isImuneIsenta = formaTrib.matches("8|9");
			// Imunes ou isentas
			if (isImuneIsenta) {
				ArrayList<String> campos = new ArrayList<String>(Arrays.asList(
						"IND_POLO_AM",
						"IND_ZON_EXP",
						"IND_OP_EXT",
						"IND_INOV_TEC",
						"IND_CAP_INF",
						"IND_AREA_COM",
						"IND_PART_EXT"));

				// IND_ADM_FUN_CLU deve ser N para TIP_ENT diferente de 06, 11 e 12
				if(!"06,11,12".contains(tipEnt)) {
					campos.add("IND_ADM_FUN_CLU");
				}

				preencherSetarStatus(campos,"N", false);

				// IND_PJ_HAB deve ser N quando TIP_ENT diferente de 14
				if(!"14".equals(tipEnt)){
					preencherSetarStatus(Arrays.asList("IND_PJ_HAB"),"N", false);
				}
			}
			// Formas de tributação 5 ou 7 sem opção pelo Refis: IND_PART_EXT deve ser N
			else if(formaTrib.matches("5|7")&&optRefis.equals("N")) {
				preencherSetarStatus(Arrays.asList("IND_PART_EXT"),"N", false);
			}

			// Campos que devem ser N quando TIP_ENT = 13
			if ("13".equals(tipEnt)) {
				preencherSetarStatus(
				Arrays.asList("IND_PART_CONS",
				"IND_PART_COLIG",
				"IND_REC_EXT",
				"IND_ATIV_EXT", "IND_PGTO_EXT",
				"IND_E_COM_TI", "IND_ROY_REC",
				"IND_ROY_PAG",
				"IND_REND_SERV",
				"IND_PGTO_REM"),"N", false);
			}

			// Example: FORMA_TRIB "10" passes the test, so IND_FIN is left alone. With
			// COD_QUALIF_PJ "02", only IND_LUC_EXP is then forced to N.
			if (!formaTrib.matches("1|2|3|4|10")){
				// IND_FIN e IND_LUC_EXP devem ser N para forma de tributação diferente de 1, 2, 3, 4 e 10
				preencherSetarStatus(Arrays.asList("IND_FIN", "IND_LUC_EXP"),"N", false);

			} else if (!codQualifPj.equals("01")) {// IND_LUC_EXP exige COD_QUALIF_PJ = 01
				preencherSetarStatus(Arrays.asList("IND_LUC_EXP"),"N", false);
			}

			// IND_RED_ISEN exige OPT_REFIS = S, FORMA_TRIB 5 ou 7 e COD_QUALIF_PJ = 01
			if(!optRefis.equals("S")||!formaTrib.matches("5|7")||
					!codQualifPj.equals("01")){
				preencherSetarStatus(Arrays.asList("IND_RED_ISEN"), "N", false);
			}

			if(!codQualifPj.equals("01")){
				// IND_VEND_EXP e IND_COM_EXP exigem COD_QUALIF_PJ = 01
				preencherSetarStatus(Arrays.asList("IND_VEND_EXP","IND_COM_EXP"), "N", false);
			}
		}
	}

	/**
	 * Writes the same code into each named screen field and sets its enabled state. It needs
	 * painel0020 to be set and each name to be a code field on it. No method of this class enables
	 * again the fields disabled by the 0010 rules.
	 */
	private void preencherSetarStatus(List<String> campos, String valorCampo, boolean statusCampo) {
		for( String s : campos ) {
			JEditCodigoSwixml campoTela = (JEditCodigoSwixml)painel0020.obterCampoDaTela(s);
			UtilObservador.setValorCodigoCampoCodigo(campoTela, valorCampo);
			UtilObservador.habilitaCampo(campoTela, statusCampo);
		}
	}

	/**
	 * Changes only the enabled state and leaves the values as they are.
	 */
	private void setarStatus(List<String> campos, boolean statusCampo) {
		for( String s : campos ) {
			JEditCodigoSwixml campoTela = (JEditCodigoSwixml)painel0020.obterCampoDaTela(s);
			UtilObservador.habilitaCampo(campoTela, statusCampo);
		}
	}


	/**
	 * Runs when a 0020 record is shown, and prepares the flags and screen state for a new edit.
	 */
	@Override
	public void notificarNavegacaoRegistro(PainelRegistro painel,
			    Registro registroNovo, Registro registroAntigo) {
		
		// Every key must be seeded, because notificarPreAlteracao casts each one to boolean and
		// expects a value.
		for (String registro : registrosApagar) {
			Registry.getInstance().set("APAGAR_" + registro, false);
		}

		for (String registro : registrosComunsCriar) {
			Registry.getInstance().set("CRIAR_" + registro, false);
		}

		for (String registro : registrosDinamicosCriar) {
			Registry.getInstance().set("CRIAR_" + registro, false);
		}
		
		// Only the first panel is kept here. Later field changes replace it with the panel of the
		// changed component.
		if (painel0020 == null) {
			painel0020 = painel;
		}
		
		// Reapplied on each navigation so that the enabled state of IND_OP_VINC matches the
		// IND_OP_EXT of the record shown.
		regraPreenchimentoIndOpVinc(registroNovo);
		
		regraPreenchimentoImuneIsentaDesobrigada(painel, registroNovo);

		// Cleared so that an answer from an earlier edit does not carry over into this record.
		sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", null);

	   regraScpNaoPreencherQtd(painel, registroNovo);
	}

	/**
	 * Regra de preenchimento do IND_ALIQ_CSLL para escrituracoes de imunes ou isentas
	 * desobrigadas da apuracao da CSLL
	 */
	private void regraPreenchimentoImuneIsentaDesobrigada(PainelRegistro painel, Registro registroNovo) {
		boolean isIsentoDesobrigada;
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		JEditCodigoSwixml editIndAliqCsll = (JEditCodigoSwixml) painel.obterCampoDaTela("IND_ALIQ_CSLL");
		String indAliqCsll = registroNovo.getCampo("IND_ALIQ_CSLL").getValor();
		String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();
		//Imunes e/ou isentas
		boolean isImuneIsenta = formaTrib.matches( "8|9" );
			// Example: FORMA_TRIB "9" with APUR_CSLL "D" gives true, while FORMA_TRIB "1" gives
			// false whatever APUR_CSLL holds. Registro0010 is read without a check, so it must be
			// in the session.
			isIsentoDesobrigada = isImuneIsenta && "D".equals(reg0010.getCampo("APUR_CSLL").getValor());
			
		// Without Registro0000, IND_ALIQ_CSLL is left as it is.
		if (reg0000 != null) {
			String dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
			String sitEspecial = reg0000.getCampo("SIT_ESPECIAL").getValor();
			// A transient Escrituracao carrying only the end date and special situation from 0000
			// is all UtilEscrituracao needs to pick the descriptor.
			Escrituracao escrParam = new Escrituracao();
			escrParam.setDataFinal(UtilData.converterDataSped2Date(dtFin0000));
			escrParam.setSitEspecial(Integer.valueOf(sitEspecial));
			EnumXmlDescritorEscrituracao enumXmlDescritor = UtilEscrituracao.getEnumXmlDescritorEscrituracao(escrParam);
			// Imune/isenta desobrigada a partir do descritor 2001: IND_ALIQ_CSLL fica vazio e desabilitado
			if( isIsentoDesobrigada && enumXmlDescritor.getIdDescritor() >= 2001) {
				UtilObservador.setValorCodigoCampoCodigo(editIndAliqCsll, "");
				UtilObservador.habilitaCampo(editIndAliqCsll, false);
			} else {
				UtilObservador.habilitaCampo(editIndAliqCsll, true);
				// Only an empty value is replaced with the metadata default, so a code the user
				// already chose stays.
				if (indAliqCsll.equals("")) {
					UtilObservador.setValorCodigoCampoCodigo(editIndAliqCsll, registroNovo.getCampo("IND_ALIQ_CSLL").getMetadadosCampo().getMetadadosEdicao().getValorPadrao());
				}
			}
		}
	}

	/**
	 * When IND_OP_EXT is N, IND_OP_VINC is forced to N and locked; otherwise it is only enabled
	 * and its value is kept.
	 */
	private void regraPreenchimentoIndOpVinc(Registro registro) {
		if(registro.getCampo("IND_OP_EXT").getValor().equals("N")) {
			propagarAlteracao = false;
			JEditCodigoSwixml editIndControladora = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_OP_VINC");
			MetadadosEdicaoCampo mecIndControladora = registro.getCampo("IND_OP_VINC").getMetadadosCampo().getMetadadosEdicao();
			
			// Clears through the field metadata first, then writes N and disables, so the field
			// ends up holding N rather than empty.
			UtilObservador.habilitaCampoELimpa(editIndControladora, mecIndControladora, false);
			preencherSetarStatus(Arrays.asList("IND_OP_VINC"),"N", false);
		}else {
			setarStatus(Arrays.asList("IND_OP_VINC"),true);
		}
	}

	/**
	 * Turns the flags set during field changes into one answer in the session, which
	 * notificarAlteracaoRegistro reads next.
	 */
	@Override
	public void notificarPreAlteracao(Registro registroAlterado) {
		StringBuilder registros = new StringBuilder();
		boolean apagarRegistros = false;
		boolean criarRegistros = false;
		
		for (String registro : registrosApagar) {
			// The cast relies on notificarNavegacaoRegistro having seeded this key.
			boolean apagar = (boolean)Registry.getInstance().get("APAGAR_" + registro);
			
			apagarRegistros = apagarRegistros || apagar;
			
			if (apagar) {
				if (registro.equals("W")) {
					registros.append("W100 e filhos, W300, ");
				} else {
					registros.append(registro).append(", ");
				}
			}
		}

		for (String registro : registrosComunsCriar) {
			// Creation flags are collected but never cause a question. With only CRIAR_ flags set,
			// the default true stored below stands.
			boolean criar = (boolean)Registry.getInstance().get("CRIAR_" + registro);
			criarRegistros = criarRegistros || criar; 
		}

		for (String registro : registrosDinamicosCriar) {
			boolean criar = (boolean)Registry.getInstance().get("CRIAR_" + registro);
			criarRegistros = criarRegistros || criar; 
		}
		
		// Por padrão a alteração de estrutura é considerada confirmada
		sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", true);
		
		if (apagarRegistros || criarRegistros) {
			
			if (apagarRegistros) {
				// Cuts the trailing ", ". For example, with APAGAR_W and APAGAR_X280 set, "W100 e
				// filhos, W300, X280, " becomes "W100 e filhos, W300, X280".
				String mensagem = String.format(MensagensSistema.MSG_CONFIRMAR_ALTERACAO_DE_ESTRUTURA.getMensagem(), registros.substring(0, registros.lastIndexOf(",")));
				
				this.confirmar = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagem);
				
				// Any answer other than 0 counts as a refusal.
				if(confirmar == 0) {
					sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", true);
				} else {
					sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", false);
				}
			}
		}
	}

	/**
	 * Applies the structure change only when notificarPreAlteracao stored true. It then records in
	 * GRAVACAO_0020_CANCELADA whether the save went ahead.
	 */
	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado) {
		/*
		 * Se a alteração é confirmada deve gravar quaisquer alterações
		 */
		Boolean confirmadaAlteracaoEstrutura = (Boolean)sessao.getObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA");
		// Expects a Boolean here, which notificarPreAlteracao always stores.
		if (confirmadaAlteracaoEstrutura) {
			sessao.putObjetoNaSessao("GRAVACAO_0020_CANCELADA", false);
			
			try {
				gerenciarW(registroAlterado);
				
				// HashMap order is unspecified, but the result does not depend on it: the
				// shared-record check reads field values, not earlier removals.
				for (@SuppressWarnings("rawtypes") Iterator iterator = mapaCampoRegistros.keySet().iterator(); iterator.hasNext();) {
					String campo = (String) iterator.next();
					
					for (String idRegistro : mapaCampoRegistros.get(campo)) {
						gerenciarRegistro(registroAlterado, campo, idRegistro);
					}
				}
			} catch (ExcecaoAcessoPersistencia e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			} catch (ExcecaoLeituraTabelaExterna e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			} catch (ExcecaoBanco e1) {
				TratadorExcecao.getSingleton().tratarExcecao(e1);
			} catch (IOException e2) {
				TratadorExcecao.getSingleton().tratarExcecao(e2);
			} catch (ParseException e3) {
				TratadorExcecao.getSingleton().tratarExcecao(e3);
			}
		} 
		else {
			//Se a alteração é NÃO confirmada deve cancelar as alterações feitas
			sessao.putObjetoNaSessao("GRAVACAO_0020_CANCELADA", true);
		}
		
		// The tree is rebuilt only after a confirmed change. The open imported file is closed and
		// reopened so that the tree shows the added or removed records.
		Boolean refazerArvore = (Boolean) sessao.getObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA");
		if (refazerArvore != null && refazerArvore) {
			Escrituracao escrituracao = ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getEntidadeDeArquivoImportado();
			ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracao);
			PainelEditorArquivoImportado painel = ControleFronteira.getSingleton().abrirEditorDeArquivoImportado(escrituracao);
			IControleEditarEscrituracao controle = painel.getControleEditarEscrituracao();
			ArvoreEdicao arvore = controle.getArvoreEdicao();
			controle.editarEscrituracao(false);
			painel.validate();
			// The pattern matches any tree node whose text contains id=0020, bringing the user
			// back to the edited record.
			arvore.abrirArvoreNoRegistro(".*id=0020.*", true);
			
			arvore.getNavegacaoArvoreListener().getPainelDoRegistroNavegado().getPnlRegistro().exibirRegistro(registroAlterado, arvore.isModoEdicao());
		}
		// Reset to false, so a later alteration without a new pre-alteration goes to the cancelled
		// branch.
		sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", false);
	}

	/**
	 * Same flag logic as gerenciarExistenciaRegistro, but W100 and W300 are counted together under
	 * the single "W" flag.
	 */
	private void gerenciarExistenciaW(JEditCampo campo, String nomeCampo,
            String novoValorCampo, Registro registro) {
		
		// An empty old value means the field is being filled for the first time, so nothing is
		// counted or asked.
		if (campo.getInformacao().getConteudoAntigo().equals("")) {
			return;
		}
		
		try {
			MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("W100");
			if (metadadosRegistro == null) {
				return;
			}
			long qtdW100 = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro);
			metadadosRegistro = descritor.getMetadadosRegistro("W300");
			long qtdW300 = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro);
			if (novoValorCampo.equals("N")) {
				if (qtdW100 > 0 || qtdW300 > 0) {

					String mensagem = MensagensSistema.MSG_APAGAR_W.getMensagem();
					// Answer 1 sets the screen and the record back to "S"; any other answer marks
					// W for deletion.
					int apagarW = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagem); 
					// Remoção não confirmada: o campo volta para "S"
					if (apagarW == 1) {
						campo.getInformacao().setConteudo("S");
						registro.getCampo(nomeCampo).setValor("S");
					} 
					else {
						Registry.getInstance().set("APAGAR_W", true);
					}
				} else {
					Registry.getInstance().set("APAGAR_W", false);
				}
			} else {
				// Example: one W100 and no W300 gives CRIAR_W true. Only when both exist is the
				// field treated as already satisfied.
				if (qtdW100 != 0 && qtdW300 != 0) {
					Registry.getInstance().set("APAGAR_W", false);
				} else {
					Registry.getInstance().set("CRIAR_W", true);
				}
			}
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}		
    }

	/**
	 * Acts on the saved IND_PAIS_A_PAIS value, not on the flags. On "N" it removes the first W100
	 * and all W300; otherwise it makes sure one W100 exists.
	 */
	private void gerenciarW(Registro registroAlterado) throws ExcecaoAcessoPersistencia {
		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("W100");
		if (metadadosRegistro == null) {
			return;
		}
		List<FiltroCampoValorComparador> parametros = new ArrayList<>();
		Registro regW100 = null;
		String indPaisAPais = registroAlterado.getCampo("IND_PAIS_A_PAIS").getValor();
		
		// An empty filter list selects the first W100 of any kind.
		regW100 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, parametros);
		
		if (indPaisAPais.equals("N")) {
			// W300 records are removed only when a W100 was found.
			if (regW100 != null) {	
				persistencia.getRegistroDAO().remover(regW100);
				metadadosRegistro = descritor.getMetadadosRegistro("W300");
				persistencia.getRegistroDAO().removerTodos(metadadosRegistro);
			}
		} else {
			if (regW100 == null) {
				regW100 = new Registro(1L, descritor.getMetadadosRegistro("W100"), true);
				persistencia.getRegistroDAO().inserir(regW100);
			}
		}
	}

	/**
	 * Wraps a single affected id in a list.
	 */
	private void gerenciarExistenciaRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, Registro reg0020, String idRegistroAfetado) {
		gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, reg0020, Arrays.asList(idRegistroAfetado));
	}
	
	/**
	 * Counts the existing records of each affected id and sets the flags. On "N" it asks once, for
	 * all ids that have records, whether to delete them.
	 */
	private void gerenciarExistenciaRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, Registro reg0020, List<String> idsRegistrosAfetados) {
		// An empty old value means first fill, so there are no flags and no dialog.
		if (campo.getInformacao().getConteudoAntigo().equals("")) {
			return;
		}
		
		try {
			
			// Registros que precisam de confirmação para remoção
			ArrayList<String> idRegistrosPreenchidos = new ArrayList<String>();
			
			for (String idRegistroAfetado : idsRegistrosAfetados) {
				MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(idRegistroAfetado);
				if (metadadosRegistro == null) {
					continue;
				}
				String alteracaoApagar = "APAGAR_" + idRegistroAfetado;
				String alteracaoCriar = "CRIAR_" + idRegistroAfetado;
				
				// Se o campo for alterado para "Não", mostrar pop-up(OK/Cancelar) perguntando se deve deletar os registros associados a esse campo.
				long qtd = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro);
				// Any value other than "N", empty included, is treated as yes.
				if (novoValorCampo.equals("N")) {
					
					if (qtd > 0) {
						/*
						 *  Preenche a lista que registros serao colocados na mensagem para confirmação.
						 *  No final será chamada a mensagem para confirmação 
						 */
						idRegistrosPreenchidos.add(idRegistroAfetado);
					} else {
						// Como não existem registros entra nesse bloco para não apagar campo/caso o campo tenha sido setado para apagar de outro processo.
						Registry.getInstance().set(alteracaoApagar, false);
						sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", true);
					}
				} 
				else {
					// Both branches mark creation. When records already exist, any earlier
					// deletion flag from this edit is also cleared.
					if (qtd != 0) {
						// Alterou o campo para "Sim" e já existem registros associados
						Registry.getInstance().set(alteracaoApagar, false);
						Registry.getInstance().set(alteracaoCriar, true);
					} else {
						// Alterou o campo para "Sim" e não existe registros associados, marca os registros para criação
						Registry.getInstance().set(alteracaoCriar, true);
					}
				}
			}
		
			// Example: ["X300", "X310"] becomes "[X300, X310]", then "X300, X310" for the message.
			if (idRegistrosPreenchidos.size() > 0) {
				String aux = Arrays.deepToString(idRegistrosPreenchidos.toArray()).replace("[", "").replace("]", "");
				String mensagem = String.format(MensagensSistema.MSG_APAGAR_REGISTRO.getMensagem(), nomeCampo, aux);
				// Answer 1 sets the screen and the record back to "S" so they agree. Any other
				// answer flags every listed id for deletion. Ids with no records were already
				// flagged false and are not listed.
				int apagar = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagem); 
				// Remoção não confirmada: o campo volta para "S"
				if (apagar == 1) {
					campo.getInformacao().setConteudo("S");
					reg0020.getCampo(nomeCampo).setValor("S");
				} else {
					for (String idRegistro : idRegistrosPreenchidos) {
						String alteracaoApagar = "APAGAR_" + idRegistro;
						Registry.getInstance().set(alteracaoApagar, true);
					}			
				}
			}
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		} 
	}

	/**
	 * Reconciles one mapped id with the saved field value. Removal wins on "N", creation follows
	 * the list the id belongs to, and ids in neither list are left alone on yes.
	 */
	private void gerenciarRegistro(Registro registroAlterado, String nomeCampo, String idRegistro) 
			throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ExcecaoBanco, IOException, ParseException {
		
		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(idRegistro);
		if (null == metadadosRegistro) {
			return;
		}
		
		String valorCampo = registroAlterado.getCampo(nomeCampo).getValor();
		
		// se o campo informado for 'não' apaga os registros caso existam
		if (valorCampo.equals("N")) {
			// Example: IND_REC_EXT "N" with IND_PGTO_EXT "S" keeps Y520, because the other field
			// still needs it.
			if (!registroExigidoPorOutroCampo(registroAlterado, nomeCampo, idRegistro)) {
				persistencia.getRegistroDAO().removerTodos(metadadosRegistro);
			}
		} 
		else if (registrosDinamicosCriar.contains(idRegistro)) {
			// Loads the dynamic table only when no record of this id exists, so existing rows are
			// never loaded twice.
			Registro reg = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, new ArrayList<FiltroCampoValorComparador>());
			if (reg == null) {
				Escrituracao escrituracao = ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getEntidadeDeArquivoImportado();
				
				ControleEscrituracao.getSingleton().carregarTabelaDinamica(metadadosRegistro, escrituracao, persistencia, sessao, fabricaObjetos, new ArrayList<>());
			}
		} else if (registrosComunsCriar.contains(idRegistro)) {
			Registro reg = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, new ArrayList<FiltroCampoValorComparador>());
			if (reg == null) {
				// Exactly one blank record is inserted for a common id that has none.
				reg = new Registro(1L, metadadosRegistro, true);
				persistencia.getRegistroDAO().inserir(reg);
			}
		}		 
	}
	
	/**
	 * Returns true when another mapped field that lists the same id holds anything but "N".
	 */
	private boolean registroExigidoPorOutroCampo(Registro registroAlterado, String nomeCampo, String idRegistro) {
		for (String outroCampo : mapaCampoRegistros.keySet()) {
			// "N".equals also treats an empty or missing value as still needing the record.
			if (!outroCampo.equals(nomeCampo) && mapaCampoRegistros.get(outroCampo).contains(idRegistro)
					&& !"N".equals(registroAlterado.getCampo(outroCampo).getValor())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs on each navigation to set the editability of IND_QTE_SCP from TIP_ECF in 0000.
	 */
	private void regraScpNaoPreencherQtd(PainelRegistro painel, Registro registro) {
		String nomeCampo = "IND_QTE_SCP";
		JEditCampo editCampo = painel.obterCampoDaTela(nomeCampo);
		MetadadosEdicaoCampo mec = registro.getCampo(nomeCampo).getMetadadosCampo().getMetadadosEdicao();

		// Habilita IND_QTE_SCP somente quando TIP_ECF do registro 0000 for 1
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		// This assumes Registro0000 is in the session. IND_QTE_SCP is editable only when TIP_ECF
		// is "1", and it is cleared only when it is not.
		String tipEfd = reg0000.getCampo("TIP_ECF").getValor();
		if(!tipEfd.equals("1")) {
			UtilObservador.habilitaCampoELimpa(editCampo, mec, false);
		} else {
			UtilObservador.habilitaCampoELimpa(editCampo, mec, true);
		}
	}
}
