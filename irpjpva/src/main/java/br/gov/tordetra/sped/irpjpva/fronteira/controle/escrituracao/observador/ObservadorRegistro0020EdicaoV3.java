/*
 * Drives the form for register 0020. Each indicator field decides whether other registers of the
 * bookkeeping file exist, and the code keeps the screen, per-register flags and the stored data in
 * step. On navigation, every CRIAR_/APAGAR_ flag in the global Registry is reset and the field
 * lock rules run against Registro0000 and Registro0010 from the session. Each field change checks
 * stored record counts and asks the user before a change that would delete data, then records the
 * outcome in those flags. Before saving, notificarPreAlteracao turns the flags into one final
 * confirmation stored in the session. After saving, notificarAlteracaoRegistro removes or creates
 * the registers mapped to each field and reopens the editor.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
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

import com.google.inject.Inject;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Holds state across the calls of one editing cycle: the Registry flags, painel0020,
 * propagarAlteracao and the session keys ALTERACAO_ESTRUTURA_CONFIRMADA and
 * GRAVACAO_0020_CANCELADA.
 */
public class ObservadorRegistro0020EdicaoV3 extends ObservadorRegistroAbstrato
{

   /**
    * Prefix for Registry keys such as CRIAR_X400, which mark a register to be created after the
    * save.
    */
   private static final String CRIAR = "CRIAR_";
   /**
    * Prefix for Registry keys such as APAGAR_X400, which mark a register whose records the user
    * agreed to delete.
    */
   private static final String APAGAR = "APAGAR_";

   /**
    * Maps each 0020 indicator to the registers it governs. It repeats the lists passed to
    * gerenciarExistenciaRegistro in notificarAlteracaoCampoRegistro, so a change in one place must
    * be made in the other. It is static and protected, so any subclass shares the same map.
    */
   protected static final HashMap<String, List<String>> mapaCampoRegistros = new HashMap<String, List<String>>();
   static
   {
      // A register can appear under several fields, such as X280 under IND_LUC_EXP and
      // IND_RED_ISEN, or Y520 under two fields. After a save it is then processed once per field,
      // in HashMap order, which Java does not specify.
      mapaCampoRegistros.put("IND_PJ_HAB", Arrays.asList("0021", "X480"));
      mapaCampoRegistros.put("IND_ADM_FUN_CLU", Arrays.asList("Y630"));
      mapaCampoRegistros.put("IND_PART_CONS", Arrays.asList("Y640"));
      mapaCampoRegistros.put("IND_OP_EXT", Arrays.asList("X292", "X300", "X310", "X320", "X330", "X360", "X365", "X366", "X370", "X371", "X375"));
      mapaCampoRegistros.put("IND_OP_VINC", Arrays.asList("X291", "X292", "X300", "X310", "X320", "X330", "X360", "X365", "X366", "X370", "X371", "X375"));
      mapaCampoRegistros.put("IND_PART_EXT", Arrays.asList("X340", "X350", "X351"));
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
      mapaCampoRegistros.put("IND_PGTO_REM", Arrays.asList("X450", "X451"));
      mapaCampoRegistros.put("IND_INOV_TEC", Arrays.asList("X460"));
      mapaCampoRegistros.put("IND_CAP_INF", Arrays.asList("X470"));
      mapaCampoRegistros.put("IND_POLO_AM", Arrays.asList("X490"));
      mapaCampoRegistros.put("IND_ZON_EXP", Arrays.asList("X500"));
      mapaCampoRegistros.put("IND_AREA_COM", Arrays.asList("X510"));
      mapaCampoRegistros.put("IND_PR_TRANSF", Arrays.asList("X360", "X365", "X366", "X370", "X371", "X375"));
   }

   /**
    * Every id that can carry an APAGAR_ flag. Navigation resets exactly these, and
    * obterRegistrosApagar lists them in this order. The entry W is not a register id; it is shown
    * as a group in the confirmation message.
    */
   private static final String[] registrosApagar = new String[] { "W", "0021", "N600", "N610", "N615", "P130", "P230", "X280", "X291", "X292", "X300", "X310", "X320", "X330",
            "X340", "X350", "X351", "X360", "X365", "X366", "X370", "X371", "X375", "X400", "X410", "X420", "X430", "X450", "X451", "X460", "X470", "X480", "X490", "X500",
            "X510", "Y520", "Y550", "Y560", "Y580", "Y590", "Y620", "Y630", "Y640" };

   /**
    * Registers that are created by inserting one new record when none exists, as opposed to the
    * dynamic table loading used for registrosDinamicosCriar.
    */
   private static final List<String> registrosComunsCriar = Arrays.asList(new String[] { "0021", "N615" });
   /**
    * Registers filled by ControleEscrituracao.carregarTabelaDinamica when they are empty. It is
    * read through getRegistrosDinamicosCriar, so a subclass can supply a different list. Ids in
    * neither list, such as X300, are never created here, only removed.
    */
   private List<String> registrosDinamicosCriar = Arrays.asList(new String[] { "W", "N600", "N610", "P130", "P230", "X291", "X292", "X360", "X365", "X366", "X370", "X400",
            "X460", "X470", "X480", "X490", "X500", "X510" });

   @Inject
   private SessaoVep sessao;

   @Inject
   protected IPersistencia persistencia;

   @Inject
   protected DescritorEscrituracao descritor;

   @Inject
   private FabricaObjetosVep fabricaObjetos;

   /**
    * Captured from the first navigation only and used by most rules to find widgets. Field-change
    * handling before any navigation would find it null.
    */
   protected PainelRegistro painel0020;

   // Evita propagar a alteração de IND_OP_VINC quando ele é preenchido automaticamente
   private boolean propagarAlteracao = true;

   /**
    * Last answer from the pre-save confirmation dialog; 0 is read as acceptance.
    */
   private int confirmar = 0;

   @Override
   public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro)
   {
      // IND_PAIS_A_PAIS governs the W group, so it goes to GerenteExistenciaW with a message
      // naming the field and "Não", and with "N" as the value of interest.
      if (nomeCampo.equals("IND_PAIS_A_PAIS"))
      {
         String mensagem = String.format(MensagensSistema.MSG_APAGAR_W.getMensagem(), "IND_PAIS_A_PAIS", "Não");
         GerenteExistenciaW.gerenciarExistenciaW(campo, nomeCampo, novoValorCampo, registro, descritor, persistencia, mensagem, "N", antigoValorCampo);
      }
      else
      // regras estatico
      if (nomeCampo.equals("IND_PJ_HAB"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, Arrays.asList("0021", "X480"));
      }
      else if (nomeCampo.equals("IND_ADM_FUN_CLU"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "Y630");
      }
      else if (nomeCampo.equals("IND_PART_CONS"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "Y640");
      }
      else if (nomeCampo.equals("IND_OP_EXT"))
      {
         // Turning IND_OP_EXT to S first re-evaluates whether IND_PR_TRANSF may be edited, before
         // the deletion check below.
         if (novoValorCampo.equals("S"))
         {
            regraIndPrTransfDesabilitar(registro);
         }
         // The existence check must run before regraPreenchimentoIndOpVinc. The X292 test reads
         // IND_OP_VINC from the screen, and the next call may force that field to N.
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, Arrays.asList("X292", "X300", "X310", "X320", "X330", "X360", "X365", "X366", "X370", "X371", "X375"));
         regraPreenchimentoIndOpVinc(registro);
      }
      else if (nomeCampo.equals("IND_OP_VINC"))
      {
         if (novoValorCampo.equals("S"))
         {
            regraIndPrTransfDesabilitar(registro);
         }
         // When regraPreenchimentoIndOpVinc sets IND_OP_VINC itself, it clears propagarAlteracao
         // first. The notification that follows skips the deletion check once and restores the
         // flag, so the user is not asked about a value they did not type.
         if (propagarAlteracao)
         {
            gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, Arrays.asList("X291", "X292", "X300", "X310", "X320", "X330", "X360", "X365", "X366", "X370",
                     "X371", "X375"));
         }
         else
         {
            propagarAlteracao = true;
         }
      }
      else if (nomeCampo.equals("IND_PART_EXT"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, Arrays.asList("X340", "X350", "X351"));

      }
      else if (nomeCampo.equals("IND_LUC_EXP"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, Arrays.asList("N600", "N610", "X280"));
      }
      else if (nomeCampo.equals("IND_RED_ISEN"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, Arrays.asList("P130", "P230", "X280"));
      }
      else if (nomeCampo.equals("IND_FIN"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "N615");
      }
      else if (nomeCampo.equals("IND_DOA_ELEIT"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "Y580");
      }
      else if (nomeCampo.equals("IND_PART_COLIG"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "Y620");
      }
      else if (nomeCampo.equals("IND_VEND_EXP"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "Y550");
      }
      else if (nomeCampo.equals("IND_REC_EXT"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "Y520");
      }
      else if (nomeCampo.equals("IND_PGTO_EXT"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "Y520");
      }
      else if (nomeCampo.equals("IND_ROY_REC"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "X420");
      }
      else if (nomeCampo.equals("IND_ROY_PAG"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "X420");
      }
      else if (nomeCampo.equals("IND_ATIV_EXT"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "Y590");
      }
      else if (nomeCampo.equals("IND_COM_EXP"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "Y560");
      }
      else if (nomeCampo.equals("IND_E_COM_TI"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, Arrays.asList("X400", "X410"));
      }
      else if (nomeCampo.equals("IND_REND_SERV"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "X430");
      }
      else if (nomeCampo.equals("IND_PGTO_REM"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, Arrays.asList("X450", "X451"));
      }
      else if (nomeCampo.equals("IND_INOV_TEC"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "X460");
      }
      else if (nomeCampo.equals("IND_CAP_INF"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "X470");
      }
      else if (nomeCampo.equals("IND_POLO_AM"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "X490");
      }
      else if (nomeCampo.equals("IND_ZON_EXP"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "X500");
      }
      else if (nomeCampo.equals("IND_AREA_COM"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "X510");
      }
      else if (nomeCampo.equals("IND_PR_TRANSF"))
      {
         gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, Arrays.asList("X360", "X365", "X366", "X370", "X371", "X375"));
      }

      // Registro0010 may be absent from the session; then only the field-specific step above has
      // run.
      Registro reg0010 = (Registro) this.sessao.getObjetoNaSessao("Registro0010");

      if (reg0010 != null)
      {
         String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();
         String tipEnt = reg0010.getCampo("TIP_ENT").getValor();
         String optRefis = reg0010.getCampo("OPT_REFIS").getValor();
         String codQualifPj = reg0010.getCampo("COD_QUALIF_PJ").getValor();

         // String.matches tests the whole string, so FORMA_TRIB "8" or "9" matches but "18" does
         // not.
         boolean isImuneIsenta = formaTrib.matches("8|9");

         if (isImuneIsenta)
         {
            ArrayList<String> campos = new ArrayList<String>(Arrays.asList("IND_POLO_AM", "IND_ZON_EXP", "IND_OP_EXT", "IND_INOV_TEC", "IND_CAP_INF", "IND_AREA_COM",
                     "IND_PART_EXT"));

            // This is a substring test on the literal, not a list lookup. For example, TIP_ENT
            // "11" counts as contained, and so would "1" or "6". In those cases IND_ADM_FUN_CLU is
            // left alone.
            if (!"06,11,12".contains(tipEnt))
            {
               campos.add("IND_ADM_FUN_CLU");
            }

            // Every call in this block forces N and disables; nothing here re-enables a field, so
            // a lock lasts until some other rule enables it.
            preencherSetarStatus(campos, "N", false);

            if (!"14".equals(tipEnt))
            {
               preencherSetarStatus(Arrays.asList("IND_PJ_HAB"), "N", false);
            }
         }
         else
         {
            // With FORMA_TRIB 5 or 7 and OPT_REFIS N, only IND_PART_EXT is locked. Any other
            // OPT_REFIS value, including an empty one, leaves it free.
            if (formaTrib.matches("5|7") && optRefis.equals("N"))
            {
               preencherSetarStatus(Arrays.asList("IND_PART_EXT"), "N", false);
            }
         }

         if ("13".equals(tipEnt))
         {
            preencherSetarStatus(Arrays.asList("IND_PART_CONS", "IND_PART_COLIG", "IND_REC_EXT", "IND_ATIV_EXT", "IND_PGTO_EXT", "IND_E_COM_TI", "IND_ROY_REC", "IND_ROY_PAG",
                     "IND_REND_SERV", "IND_PGTO_REM"), "N", false);
         }

         // FORMA_TRIB outside 1, 2, 3, 4 and 10 locks both IND_FIN and IND_LUC_EXP. Inside that
         // set, IND_LUC_EXP is locked only when COD_QUALIF_PJ is not 01. For example, FORMA_TRIB
         // "10" with qualification "02" locks only IND_LUC_EXP.
         if (!formaTrib.matches("1|2|3|4|10"))
         {
            preencherSetarStatus(Arrays.asList("IND_FIN", "IND_LUC_EXP"), "N", false);
         }
         else if (!codQualifPj.equals("01"))
         {
            preencherSetarStatus(Arrays.asList("IND_LUC_EXP"), "N", false);
         }

         // IND_RED_ISEN stays editable only when all three hold: OPT_REFIS S, FORMA_TRIB 5 or 7,
         // and COD_QUALIF_PJ 01. For example, FORMA_TRIB 5 with OPT_REFIS N forces it to N.
         if (!optRefis.equals("S") || !formaTrib.matches("5|7") || !codQualifPj.equals("01"))
         {
            preencherSetarStatus(Arrays.asList("IND_RED_ISEN"), "N", false);
         }

         regraPreenchimentoPj(codQualifPj);

      }
   }

   /**
    * Protected so a subclass can change which fields depend on the qualification code. Here, any
    * code other than 01 locks IND_VEND_EXP and IND_COM_EXP to N.
    */
   protected void regraPreenchimentoPj(String codQualifPj)
   {
      if (!codQualifPj.equals("01"))
      {
         preencherSetarStatus(Arrays.asList("IND_VEND_EXP", "IND_COM_EXP"), "N", false);
      }
   }

   /**
    * Changes only the on-screen widget, both its code value and its enabled state. Unlike
    * setarStatus, it leaves the field's edit metadata untouched. Each name must resolve to a
    * JEditCodigoSwixml on painel0020, or the cast fails.
    */
   private void preencherSetarStatus(List<String> campos, String valorCampo, boolean statusCampo)
   {
      for (String s : campos)
      {
         JEditCodigoSwixml campoTela = (JEditCodigoSwixml) painel0020.obterCampoDaTela(s);
         UtilObservador.setValorCodigoCampoCodigo(campoTela, valorCampo);
         UtilObservador.habilitaCampo(campoTela, statusCampo);
      }
   }

   /**
    * Enables or disables without touching the value. It updates both the edit metadata of the
    * displayed register and the widget, so the two agree.
    */
   private void setarStatus(List<String> campos, boolean statusCampo)
   {
      for (String s : campos)
      {
         JEditCodigoSwixml campoTela = (JEditCodigoSwixml) painel0020.obterCampoDaTela(s);
         MetadadosEdicaoCampo mec = painel0020.getRegistroExibido().getCampo(s).getMetadadosCampo().getMetadadosEdicao();
         mec.setHabilitado(statusCampo);
         UtilObservador.habilitaCampo(campoTela, statusCampo);
      }
   }

   @Override
   public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo)
   {
      for (String registro : registrosApagar)
      {
         Registry.getInstance().set(APAGAR + registro, false);
      }

      for (String registro : registrosComunsCriar)
      {
         Registry.getInstance().set(CRIAR + registro, false);
      }

      for (String registro : getRegistrosDinamicosCriar())
      {
         Registry.getInstance().set(CRIAR + registro, false);
      }

      // Only the first panel is kept. Later navigations reuse it even when a different panel is
      // passed in, while regraDesabilitaPaisAPais and regraScpNaoPreencherQtd still use the
      // parameter.
      if (painel0020 == null)
      {
         painel0020 = painel;
      }

      regraDesabilitaPaisAPais(painel, registroNovo);
      regraPreenchimentoIndOpVinc(registroNovo);
      regraPreenchimentoImuneIsentaDesobrigada(painel, registroNovo);
      regraIndPrTransfDesabilitar(registroNovo);
      this.sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", null);

      regraScpNaoPreencherQtd(painel, registroNovo);

   }

   /**
    * Acts only when the start year of Registro0000 equals the one year the code tests; in other
    * years the field is left as it is. Within that year, IND_PR_TRANSF becomes editable only when
    * neither IND_OP_VINC nor IND_OP_EXT is N. Otherwise it is cleared, disabled and set to N.
    */
   private void regraIndPrTransfDesabilitar(Registro registro)
   {
      Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
      int ano = UtilData.pegaAno(reg0000.getCampo("DT_INI").getValor());
      if (ano == 2023)
      {
         final String nomeCampo = "IND_PR_TRANSF";
         JEditCampo editCampo = painel0020.obterCampoDaTela(nomeCampo);

         // The field may be absent from the panel; then there is nothing to lock.
         if (editCampo == null)
         {
            return;
         }

         // Requires Registro0000 in the session. Its DT_INI is parsed above without a null check.
         MetadadosEdicaoCampo mec = registro.getCampo(nomeCampo).getMetadadosCampo().getMetadadosEdicao();

         String indOpVinc = registro.getCampo("IND_OP_VINC").getValor();
         String indOpExt = registro.getCampo("IND_OP_EXT").getValor();
         if (!indOpVinc.equals("N") && !indOpExt.equals("N"))
         {
            UtilObservador.habilitaCampoELimpa(editCampo, mec, true);
            setarStatus(Arrays.asList(nomeCampo), true);
         }
         else
         {
            UtilObservador.habilitaCampoELimpa(editCampo, mec, false);
            preencherSetarStatus(Arrays.asList(nomeCampo), "N", false);
         }
      }
   }

   /**
    * When TIP_ECF is 2, IND_PAIS_A_PAIS is cleared, disabled and forced to N. Any other value
    * re-enables it in both the widget and the metadata.
    */
   private void regraDesabilitaPaisAPais(PainelRegistro painel, Registro registro)
   {
      final String nomeCampo = "IND_PAIS_A_PAIS";
      JEditCampo editCampo = painel.obterCampoDaTela(nomeCampo);
      MetadadosEdicaoCampo mec = registro.getCampo(nomeCampo).getMetadadosCampo().getMetadadosEdicao();
      Registro reg0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
      String tipEcf = reg0000.getCampo("TIP_ECF").getValor();

      if (tipEcf.equals("2"))
      {
         UtilObservador.habilitaCampoELimpa(editCampo, mec, false);
         preencherSetarStatus(Arrays.asList(nomeCampo), "N", false);
      }
      else
      {
         UtilObservador.habilitaCampoELimpa(editCampo, mec, true);
         setarStatus(Arrays.asList(nomeCampo), true);
      }
   }

   /**
    * Ties IND_OP_VINC to IND_OP_EXT. A value of N in IND_OP_EXT locks IND_OP_VINC at N, and any
    * other value re-enables it.
    */
   private void regraPreenchimentoIndOpVinc(Registro registro)
   {
      if (registro.getCampo("IND_OP_EXT").getValor().equals("N"))
      {
         // Must be cleared before the value is set, so the IND_OP_VINC notification raised by that
         // set is absorbed. If no notification follows, the flag stays false until the next
         // IND_OP_VINC change consumes it.
         propagarAlteracao = false;
         JEditCodigoSwixml editIndControladora = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_OP_VINC");
         MetadadosEdicaoCampo mecIndControladora = registro.getCampo("IND_OP_VINC").getMetadadosCampo().getMetadadosEdicao();
         UtilObservador.habilitaCampoELimpa(editIndControladora, mecIndControladora, false);
         preencherSetarStatus(Arrays.asList("IND_OP_VINC"), "N", false);

      }
      else
      {
         setarStatus(Arrays.asList("IND_OP_VINC"), true);
      }
   }

   /**
    * Decides whether IND_ALIQ_CSLL applies. It is cleared and disabled when FORMA_TRIB is 8 or 9,
    * APUR_CSLL is D, and the descriptor chosen for this file's end date and special situation has
    * an id at or above the threshold tested. Otherwise it is enabled and, if empty, filled with
    * its metadata default.
    */
   public void regraPreenchimentoImuneIsentaDesobrigada(PainelRegistro painel, Registro registro)
   {
      Registro reg0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
      Registro reg0010 = (Registro) this.sessao.getObjetoNaSessao("Registro0010");
      JEditCodigoSwixml editIndAliqCsll = (JEditCodigoSwixml) painel.obterCampoDaTela("IND_ALIQ_CSLL");
      String indAliqCsll = registro.getCampo("IND_ALIQ_CSLL").getValor();
      // Registro0010 is read here, before the null check on Registro0000, so it must already be in
      // the session.
      String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();
      boolean isImuneIsenta = formaTrib.matches("8|9");
      boolean isIsentoDesobrigada = isImuneIsenta && "D".equals(reg0010.getCampo("APUR_CSLL").getValor());

      if (reg0000 != null)
      {
         String dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
         String sitEspecial = reg0000.getCampo("SIT_ESPECIAL").getValor();

         Escrituracao escrParam = new Escrituracao();
         escrParam.setDataFinal(UtilData.converterDataSped2Date(dtFin0000));
         // SIT_ESPECIAL must be numeric; Integer.valueOf throws NumberFormatException on an empty
         // or non-numeric value.
         escrParam.setSitEspecial(Integer.valueOf(sitEspecial));

         EnumXmlDescritorEscrituracao enumXmlDescritor = UtilEscrituracao.getEnumXmlDescritorEscrituracao(escrParam);

         if (isIsentoDesobrigada && enumXmlDescritor.getIdDescritor() >= 2001)
         {
            UtilObservador.setValorCodigoCampoCodigo(editIndAliqCsll, "");
            UtilObservador.habilitaCampo(editIndAliqCsll, false);
         }
         else
         {
            UtilObservador.habilitaCampo(editIndAliqCsll, true);
            // A value the user already typed is kept; only an empty field gets the default.
            if (indAliqCsll.equals(""))
            {
               UtilObservador.setValorCodigoCampoCodigo(editIndAliqCsll, registro.getCampo("IND_ALIQ_CSLL").getMetadadosCampo().getMetadadosEdicao().getValorPadrao());
            }
         }
      }
   }

   @Override
   public void notificarPreAlteracao(Registro registroAlterado)
   {
      boolean apagarRegistros = false;
      boolean criarRegistros = false;
      StringBuilder registros = obterRegistrosApagar();
      apagarRegistros = registros.length() > 0;

      for (String registro : registrosComunsCriar)
      {
         Boolean criar = (Boolean) Registry.getInstance().get(CRIAR + registro);
         // Unboxing assumes the flag was set during navigation; a missing key would throw
         // NullPointerException.
         criarRegistros = criarRegistros || criar;
      }

      for (String registro : getRegistrosDinamicosCriar())
      {
         Boolean criar = (Boolean) Registry.getInstance().get(CRIAR + registro);
         criarRegistros = criarRegistros || criar;
      }

      this.sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", Boolean.valueOf(true));

      if ((apagarRegistros || criarRegistros) && apagarRegistros)
      {
         // The list ends with ", ". Cutting at the last comma trims that separator, so "W100 e
         // filhos, W300, X480, " is shown as "W100 e filhos, W300, X480".
         String mensagem = String.format(MensagensSistema.MSG_CONFIRMAR_ALTERACAO_DE_ESTRUTURA.getMensagem(), registros.substring(0, registros.lastIndexOf(",")));
         confirmar = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagem);

         if (confirmar == 0)
         {
            this.sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", Boolean.valueOf(true));
         }
         else
         {
            this.sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", Boolean.valueOf(false));
         }
      }

   }

   @Override
   public void notificarAlteracaoRegistro(Registro registroAlterado)
   {
      Boolean confirmadaAlteracaoEstrutura = (Boolean) this.sessao.getObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA");
      if (confirmadaAlteracaoEstrutura.booleanValue())
      {
         this.sessao.putObjetoNaSessao("GRAVACAO_0020_CANCELADA", Boolean.valueOf(false));

         try
         {
            // All removals and creations share one try, so the first exception is handed to
            // TratadorExcecao and the remaining registers are skipped.
            gererenciarBlocos(registroAlterado);

            for (String campo : mapaCampoRegistros.keySet())
            {
               for (String idRegistro : mapaCampoRegistros.get(campo))
               {
                  gerenciarRegistro(registroAlterado, campo, idRegistro);
               }
            }

         }
         catch (ExcecaoAcessoPersistencia e)
         {
            TratadorExcecao.getSingleton().tratarExcecao(e);
         }
         catch (ExcecaoLeituraTabelaExterna e)
         {
            TratadorExcecao.getSingleton().tratarExcecao(e);
         }
         catch (ExcecaoBanco e)
         {
            TratadorExcecao.getSingleton().tratarExcecao(e);
         }
         catch (IOException e)
         {
            TratadorExcecao.getSingleton().tratarExcecao(e);
         }
         catch (ParseException e)
         {
            TratadorExcecao.getSingleton().tratarExcecao(e);
         }
      }
      else
      {
         this.sessao.putObjetoNaSessao("GRAVACAO_0020_CANCELADA", Boolean.valueOf(true));
      }

      Boolean refazerArvore = (Boolean) this.sessao.getObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA");
      Boolean recarregarTabelas = (Boolean) this.sessao.getObjetoNaSessao("RECARREGAR_TABELAS");

      // Reopening rebuilds the tree so added or removed registers appear. The tree is then
      // positioned back on 0020, and the saved record is shown in the current edit mode.
      if ((refazerArvore != null && refazerArvore) || (recarregarTabelas != null && recarregarTabelas))
      {
         Escrituracao escrituracao = ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getEntidadeDeArquivoImportado();
         ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracao);
         PainelEditorArquivoImportado painel = ControleFronteira.getSingleton().abrirEditorDeArquivoImportado(escrituracao);
         IControleEditarEscrituracao controle = painel.getControleEditarEscrituracao();
         ArvoreEdicao arvore = controle.getArvoreEdicao();
         controle.editarEscrituracao(false);

         painel.validate();
         arvore.abrirArvoreNoRegistro(".*id=0020.*", true);

         arvore.getNavegacaoArvoreListener().getPainelDoRegistroNavegado().getPnlRegistro().exibirRegistro(registroAlterado, arvore.isModoEdicao());
         
         // From here on this observer uses the session of the reopened editor. The reset below,
         // and any later call, write to that session, not to the one read at the start.
         this.sessao = painel.getControleEditarEscrituracao().getEdicaoEscrituracao().getSessao();
         
         if (recarregarTabelas != null && recarregarTabelas)
         {
            try
            {
               UtilAguardeSwing.executarMetodoComAnotacaoAguarde("CARREGAR_REGISTROS_TABELAS_DINAMICAS", ControleEscrituracao.getSingleton(), new Object[] { escrituracao,
                        persistencia, sessao, painel.getControleEditarEscrituracao().getEdicaoEscrituracao().getFabricaObjetos() });
            }
            catch (ExcecaoProcessoInterrompido e)
            {
               e.printStackTrace();
            }

         }

      }
      // Leaves false as the resting value, so a later save without the pre-save step does not act
      // again.
      this.sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", Boolean.valueOf(false));
   }

   /**
    * Convenience overload for fields that govern a single register.
    */
   private void gerenciarExistenciaRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, Registro reg0020, String idRegistroAfetado)
   {
      gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, reg0020, Arrays.asList(idRegistroAfetado));
   }

   /**
    * Runs when the user edits an indicator. For each affected register that has metadata, it
    * counts the stored records and lets configurarInclusaoExclusao decide among three cases: ask
    * about deletion, plan a creation, or do nothing. If some registers hold data, one dialog lists
    * them. Refusing restores the opposite value in both the widget and the record; accepting sets
    * their APAGAR_ flags.
    */
   private void gerenciarExistenciaRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, Registro reg0020, List<String> idsRegistrosAfetados)
   {
      // An empty previous value means the field is being filled for the first time, so nothing is
      // checked or flagged.
      if (campo.getInformacao().getConteudoAntigo().equals(""))
      {
         return;
      }

      try
      {
         ArrayList<String> idRegistrosPreenchidos = new ArrayList<String>();

         for (String idRegistroAfetado : idsRegistrosAfetados)
         {
            MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(idRegistroAfetado);
            if (metadadosRegistro == null)
            {
               continue;
            }
            long qtd = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro);
            // X292 depends on two fields. A change to IND_OP_EXT counts only while IND_OP_VINC
            // shows N, and N is the value that deletes. A change to IND_OP_VINC counts only while
            // IND_OP_EXT shows S, and there S is the value that deletes.
            if (idRegistroAfetado.equals("X292"))
            {
               if (nomeCampo.equals("IND_OP_EXT"))
               {
                  JEditCodigoSwixml indOpVinc = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_OP_VINC");
                  if ("N".equals(indOpVinc.getInformacao().getConteudoFormatado()))
                  {
                     configurarInclusaoExclusao(novoValorCampo, "N", qtd, idRegistrosPreenchidos, idRegistroAfetado);
                  }
               }
               if (nomeCampo.equals("IND_OP_VINC"))
               {
                  JEditCodigoSwixml indOpExt = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_OP_EXT");
                  if ("S".equals(indOpExt.getInformacao().getConteudoFormatado()))
                  {
                     configurarInclusaoExclusao(novoValorCampo, "S", qtd, idRegistrosPreenchidos, idRegistroAfetado);
                  }
               }

            }
            else if (idRegistroAfetado.equals("X360") || idRegistroAfetado.equals("X365") || idRegistroAfetado.equals("X366") || idRegistroAfetado.equals("X370")
                     || idRegistroAfetado.equals("X371") || idRegistroAfetado.equals("X375"))
            {
               // These registers react only to IND_PR_TRANSF, IND_OP_EXT and IND_OP_VINC. In the
               // tested year they are considered when any of the three shows N; in later years
               // when either of the last two does; in earlier years they are never considered.
               if (nomeCampo.equals("IND_PR_TRANSF") || nomeCampo.equals("IND_OP_EXT") || nomeCampo.equals("IND_OP_VINC"))
               {
                  Registro reg0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
                  int ano = UtilData.pegaAno(reg0000.getCampo("DT_INI").getValor());
                  JEditCodigoSwixml indOpVinc = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_OP_VINC");
                  JEditCodigoSwixml indOpExt = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_OP_EXT");

                  if (ano == 2023)
                  {
                     JEditCodigoSwixml indPrTansf = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_PR_TRANSF");

                     if ("N".equals(indPrTansf.getInformacao().getConteudoFormatado()) || "N".equals(indOpExt.getInformacao().getConteudoFormatado())
                              || "N".equals(indOpVinc.getInformacao().getConteudoFormatado()))
                     {
                        configurarInclusaoExclusao(novoValorCampo, "N", qtd, idRegistrosPreenchidos, idRegistroAfetado);
                     }
                  }
                  else if (ano > 2023)
                  {
                     if ("N".equals(indOpExt.getInformacao().getConteudoFormatado()) || "N".equals(indOpVinc.getInformacao().getConteudoFormatado()))
                     {
                        configurarInclusaoExclusao(novoValorCampo, "N", qtd, idRegistrosPreenchidos, idRegistroAfetado);
                     }
                  }
               }
            }
            else
            {
               configurarInclusaoExclusao(novoValorCampo, "N", qtd, idRegistrosPreenchidos, idRegistroAfetado);
            }
         }

         if (idRegistrosPreenchidos.size() > 0)
         {

            String aux = Arrays.toString(idRegistrosPreenchidos.toArray()).replace("[", "").replace("]", "");
            String mensagem = String.format(MensagensSistema.MSG_APAGAR_REGISTRO.getMensagem(), nomeCampo, novoValorCampo, aux);
            int apagar = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagem);

            if (apagar == 1)
            {
               // Refusal returns the field to the opposite value: N becomes S, and any other value
               // becomes N. For example, changing from S to N and refusing puts S back.
               campo.getInformacao().setConteudo(novoValorCampo.equals("N") ? "S" : "N");
               reg0020.getCampo(nomeCampo).setValor(novoValorCampo.equals("N") ? "S" : "N");

            }
            else
            {
               // On acceptance, the IND_PR_TRANSF lock is re-evaluated against the new values
               // before the deletion flags are set.
               regraIndPrTransfDesabilitar(reg0020);
               for (String idRegistro : idRegistrosPreenchidos)
               {
                  Registry.getInstance().set(APAGAR + idRegistro, true);
               }
            }
         }

      }
      catch (ExcecaoAcessoPersistencia e)
      {
         TratadorExcecao.getSingleton().tratarExcecao(e);
      }
   }

   /**
    * Classifies one register against the value that deletes it. If the new value matches and
    * records exist, the id goes to the confirmation list. If it matches and the register is empty,
    * there is nothing to ask, so the change counts as confirmed. If it does not match, the
    * register is flagged for creation, and any earlier deletion flag is cleared when records
    * exist. Example: new value N, deleting value N, 3 records gives the list entry; 0 records
    * gives APAGAR_ false.
    */
   private void configurarInclusaoExclusao(String novoValorCampo, String valor, long qtdRegistros, ArrayList<String> idRegistrosPreenchidos, String idRegistro)
   {
      if (novoValorCampo.equals(valor))
      {
         if (qtdRegistros > 0)
         {
            idRegistrosPreenchidos.add(idRegistro);
         }
         else
         {
            Registry.getInstance().set(APAGAR + idRegistro, false);
            this.sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", Boolean.valueOf(true));
         }
      }
      else if (qtdRegistros != 0)
      {
         Registry.getInstance().set(APAGAR + idRegistro, false);
         Registry.getInstance().set(CRIAR + idRegistro, true);
      }
      else
      {
         Registry.getInstance().set(CRIAR + idRegistro, true);
      }
   }

   /**
    * Applies one field-register pair to the stored data after the save, using the saved record's
    * values rather than the screen. It mirrors the conditions of gerenciarExistenciaRegistro, but
    * here a condition removes every record or creates the register instead of asking.
    */
   private void gerenciarRegistro(Registro registro, String nomeCampo, String idRegistro) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ExcecaoBanco, IOException,
            ParseException
   {
      MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(idRegistro);
      if (null == metadadosRegistro)
      {
         return;
      }
      String valorCampo = registro.getCampo(nomeCampo).getValor();
      // For IND_OP_EXT with IND_OP_VINC at N, an N value removes X292 and anything else creates
      // it. For IND_OP_VINC with IND_OP_EXT at S, an S value removes X292 and anything else
      // creates it. Any other combination leaves X292 untouched.
      if (idRegistro.equals("X292"))
      {
         if (nomeCampo.equals("IND_OP_EXT"))
         {
            String indOpVinc = registro.getCampo("IND_OP_VINC").getValor();
            if ("N".equals(indOpVinc))
            {
               if (valorCampo.equals("N"))
               {
                  persistencia.getRegistroDAO().removerTodos(metadadosRegistro);
               }
               else
               {
                  criarRegsDinamicos(idRegistro, metadadosRegistro);
               }
            }
         }

         if (nomeCampo.equals("IND_OP_VINC"))
         {
            String indOpExt = registro.getCampo("IND_OP_EXT").getValor();
            if ("S".equals(indOpExt))
            {
               if (valorCampo.equals("S"))
               {
                  persistencia.getRegistroDAO().removerTodos(metadadosRegistro);
               }
               else
               {
                  criarRegsDinamicos(idRegistro, metadadosRegistro);
               }
            }
         }

      }
      else if (idRegistro.equals("X360") || idRegistro.equals("X365") || idRegistro.equals("X366") || idRegistro.equals("X370") || idRegistro.equals("X371")
               || idRegistro.equals("X375"))
      {
         Registro reg0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
         int ano = UtilData.pegaAno(reg0000.getCampo("DT_INI").getValor());

         if (nomeCampo.equals("IND_PR_TRANSF") || nomeCampo.equals("IND_OP_EXT") || nomeCampo.equals("IND_OP_VINC"))
         {
            String indOpVinc = registro.getCampo("IND_OP_VINC").getValor();
            String indOpExt = registro.getCampo("IND_OP_EXT").getValor();

            // In the tested year, creation needs all three indicators not N, and any N removes.
            // Later years ignore IND_PR_TRANSF. Earlier years do nothing.
            if (ano == 2023)
            {
               String indPrTransf = registro.getCampo("IND_PR_TRANSF").getValor();
               if (!"N".equals(indPrTransf) && !"N".equals(indOpExt) && !"N".equals(indOpVinc))
               {
                  criarRegsDinamicos(idRegistro, metadadosRegistro);
               }
               else
               {
                  persistencia.getRegistroDAO().removerTodos(metadadosRegistro);
               }
            }
            else if (ano > 2023)
            {
               if ("N".equals(indOpExt) || "N".equals(indOpVinc))
               {
                  persistencia.getRegistroDAO().removerTodos(metadadosRegistro);
               }
               else
               {
                  criarRegsDinamicos(idRegistro, metadadosRegistro);
               }
            }
         }
      }
      else
      {

         // Only an exact N removes. Any other value, including an empty one, leads to creation.
         if (valorCampo.equals("N"))
         {
            persistencia.getRegistroDAO().removerTodos(metadadosRegistro);
         }
         else
         {
            criarRegsDinamicos(idRegistro, metadadosRegistro);
         }
      }
   }

   /**
    * Creation is idempotent: an id is loaded or inserted only when its first record is missing, so
    * existing data is kept. Dynamic ids go through ControleEscrituracao.carregarTabelaDinamica
    * with the open file's entity. Common ids get one new Registro with id 1. Ids in neither list
    * are ignored.
    */
   private void criarRegsDinamicos(String idRegistro, MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ExcecaoBanco, IOException,
            ParseException
   {
      if (getRegistrosDinamicosCriar().contains(idRegistro))
      {
         Registro reg = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, new ArrayList<>());
         if (reg == null)
         {
            Escrituracao escrituracao = ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getEntidadeDeArquivoImportado();
            ControleEscrituracao.getSingleton().carregarTabelaDinamica(metadadosRegistro, escrituracao, persistencia, sessao, fabricaObjetos, new ArrayList<>());
         }

      }
      else if (registrosComunsCriar.contains(idRegistro))
      {
         Registro reg = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, new ArrayList<>());
         if (reg == null)
         {
            reg = new Registro(1L, metadadosRegistro, true);
            persistencia.getRegistroDAO().inserir(reg);
         }
      }
   }

   /**
    * IND_QTE_SCP is editable only when TIP_ECF is 1. For any other type it is cleared and
    * disabled.
    */
   private void regraScpNaoPreencherQtd(PainelRegistro painel, Registro registro)
   {
      final String nomeCampo = "IND_QTE_SCP";
      JEditCampo editCampo = painel.obterCampoDaTela(nomeCampo);
      MetadadosEdicaoCampo mec = registro.getCampo(nomeCampo).getMetadadosCampo().getMetadadosEdicao();
      Registro reg0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
      String tipEfd = reg0000.getCampo("TIP_ECF").getValor();

      if (!tipEfd.equals("1"))
      {
         UtilObservador.habilitaCampoELimpa(editCampo, mec, false);
      }
      else
      {
         UtilObservador.habilitaCampoELimpa(editCampo, mec, true);
      }

   }

   /**
    * Lists the ids whose APAGAR_ flag is set, each followed by ", ", in the order of
    * registrosApagar. The W entry expands to its descriptive group text. An empty result means
    * nothing is to be deleted. Every flag must be present, because each one is unboxed.
    */
   protected StringBuilder obterRegistrosApagar()
   {
      StringBuilder registros = new StringBuilder();

      for (String registro : registrosApagar)
      {
         Boolean apagar = (Boolean) Registry.getInstance().get(APAGAR + registro);

         if (apagar)
         {
            if (registro.equals("W"))
            {
               registros.append("W100 e filhos, W300, ");
            }
            else
            {
               registros.append(registro).append(", ");
            }
         }
      }

      return registros;
   }

   /**
    * Protected hook for register groups handled apart from mapaCampoRegistros. Here it passes the
    * W group to GerenteExistenciaW with IND_PAIS_A_PAIS and the value N.
    */
   protected void gererenciarBlocos(Registro registro) throws ExcecaoAcessoPersistencia
   {
      GerenteExistenciaW.gerenciarW(registro, "IND_PAIS_A_PAIS", "N", descritor, persistencia);
   }

   /**
    * The single access point for the dynamic creation list, used by the flag reset, the pre-save
    * check and criarRegsDinamicos, so an override affects all three consistently.
    */
   protected List<String> getRegistrosDinamicosCriar()
   {
      return registrosDinamicosCriar;
   }

}
