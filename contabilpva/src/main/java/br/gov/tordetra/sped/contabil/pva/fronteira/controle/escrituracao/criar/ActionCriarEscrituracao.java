/*
 * Builds an Escrituracao from the record shown in the create panel and passes it to
 * ControleCriarEscrituracao. When creation returns a result, it adds that result to the
 * bookkeeping tree, closes the panel's window and opens the new bookkeeping for editing. The
 * layout and XML descriptor are first chosen from the final date. They are replaced by the
 * descriptor matching the version code that ArquivoMasterBase gives for that date, when one
 * exists. Creation errors go to TratadorExcecao; any other exception in the flow goes to
 * TratadorExcecaoFronteira.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.criar;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFinalidadeEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumLeiauteEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.comum.util.UtilDataInfra;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoMasterBase;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.criarescrituracao.ControleCriarEscrituracao;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionAbstrata;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Classe que trata o evento de criar o arquivo.
 */
public class ActionCriarEscrituracao extends ActionAbstrata {

    /**
     * Reads the displayed record's fields by name (CNPJ, DT_INI, DT_FIN, IND_ESC, NIRE, NUM_ORD,
     * NAT_LIVR, COD_SCP, NOME, and IND_FIN_ESC for newer descriptors), so the record shown must
     * carry all of them.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            Registro registro = painelExibirRegistro.getRegistroExibido();
            Escrituracao escrituracaoCriada = null;

            
            // Validation runs before anything is built, so an invalid record only shows an error
            // and returns, and no Escrituracao is created or persisted.
            boolean registroValido = painelExibirRegistro.validarRegistroExibido();
            if (!registroValido) {
                ExibirMensagem.obterUnicaInstancia().exibirMensagemErro("Para criar a escrituração é necessário corrigir os erros apontados.");
                return;
            }            
                       
            // DT_INI and DT_FIN arrive as SPED text and are converted to Date, because the layout
            // and descriptor lookups below work from the final Date.
            Escrituracao escrituracao = new Escrituracao();
            escrituracao.setCnpj(registro.getCampo("CNPJ").getValor());
            escrituracao.setDataInicial(UtilData.converterDataSped2Date(registro.getCampo("DT_INI").getValor()));
            escrituracao.setDataFinal(UtilData.converterDataSped2Date(registro.getCampo("DT_FIN").getValor()));
            escrituracao.setFormaEscrituracao(EnumFormaEscrituracao.getFormaEscrituracaoPeloCodigo(registro.getCampo("IND_ESC").getValor()));
            escrituracao.setNire(registro.getCampo("NIRE").getValor());
            escrituracao.setNumeroLivro(registro.getCampo("NUM_ORD").getValor());
            escrituracao.setNaturezaLivro(registro.getCampo("NAT_LIVR").getValor());
            // The contributor name is blanked here and only filled from NOME after the layout and
            // state are defined.
            escrituracao.setNomeContribuinte(""); 
            escrituracao.setCodScp(registro.getCampo("COD_SCP").getValor()); 
            // The layout, descriptor and validation version are first picked from the final date
            // alone. They remain in force when no descriptor matches the version code below.
            escrituracao.setLeiaute(EnumLeiauteEscrituracao.get(escrituracao.getDataFinal()));
            escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(escrituracao.getDataFinal()));
            escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(escrituracao.getEnumXmlDescritorEscrituracao().getVersaoVigente());
            
            /*Define o leiaute da escrituração com base na versão informada no registro.*/
            String dataFin = UtilDataInfra.converteDataBanco2SpedContabil(escrituracao.getDataFinal());
            // The final date is turned back into SPED text to ask ArquivoMasterBase for that
            // period's version code. If getDescritorXML finds a descriptor for that code, it
            // overrides the date-based descriptor and its current validation version.
            String versaoInformada = ArquivoMasterBase.getCodVerLc(dataFin, false);
            EnumXmlDescritorEscrituracao descXML = ArquivoDeEscrituracao.getDescritorXML(versaoInformada);
            if (descXML!=null) {
                escrituracao.setEnumXmlDescritorEscrituracao(descXML);
                escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(descXML.getVersaoVigente());
                
                // IND_FIN_ESC is read only for descriptors whose id is at or after DESCRITOR_1002,
                // so older descriptors leave the finality unset. Integer.valueOf throws on a
                // non-numeric value, and the outer catch reports it.
                if (descXML.getIdDescritor() >= EnumXmlDescritorEscrituracao.DESCRITOR_1002.getIdDescritor()) {
                    escrituracao.setFinalidade(EnumFinalidadeEscrituracao.get(Integer.valueOf(registro.getCampo("IND_FIN_ESC").getValor())));
                }
            }
            //Define o idLeiaute para objeto Escrituracao a id de acordo com o leiuate informado no vepXML
            Integer idLeiauteInformado = (!Campo.verificaVazio(versaoInformada) ? Integer.valueOf(versaoInformada.substring(0,1)) : 4);
            // The layout id is the first character of the version code, so "3.00" gives 3; an
            // empty code gives 4. setLeiaute then applies that id together with the final date.
            ArquivoMasterBase.setLeiaute(escrituracao, false, dataFin, idLeiauteInformado);
            
            escrituracao.setEstado(EnumEstadoEscrituracao.EM_EDICAO);
            
            escrituracao.setNomeContribuinte(registro.getCampo("NOME").getValor());
            
            try {
                // Each of the three creation exceptions is reported and leaves escrituracaoCriada
                // null, so the block below adds nothing to the tree and opens nothing.
                // InteracaoCriarEscrituracao supplies the user confirmations, reusing those of
                // InteracaoExcluirEscrituracao.
                escrituracaoCriada = ControleCriarEscrituracao.obterUnicaInstancia().criarNovaEscrituracao(escrituracao, registro, new InteracaoCriarEscrituracao());
            } catch (ExcecaoRegistroCorrompido e1) {
                TratadorExcecao.getSingleton().tratarExcecao(e1);
            } catch (ExcecaoBanco e1) {
                TratadorExcecao.getSingleton().tratarExcecao(e1);
            } catch (ExcecaoAcessoPersistencia e1) {
                TratadorExcecao.getSingleton().tratarExcecao(e1);
            }
            
            //Se não aconteceu exceção, ao sair do método a escrituração foi criada e sua situação é EM_EDICAO.
            if ((escrituracaoCriada != null)) {
                //Inclui na árvore e abre janela editar escrituração
                ControleFronteira.getSingleton().getArvoreEscrituracoesModel().incluirEntidadeDeArquivoImportado(escrituracaoCriada);
                // The create window is disposed before the edit window is opened.
                fecharJanela();
                
                //Seta a versão de leiaute do módulo
                FabricaControle.getSingleton().setarVersao(escrituracaoCriada);
                // The opening service is fetched from FabricaControle only after setarVersao has
                // set the factory's version from the new bookkeeping.
                IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(IControleAbrirEscrituracao.class);
                controleAbrirEscrituracao.abrirEscrituracao(escrituracaoCriada);
            }
        } catch (Exception e1) {
            // Catches everything else in the flow, such as field conversion, window closing or
            // opening errors, and reports it through the front-end handler instead of
            // TratadorExcecao.
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
        }
    }
    
    /**
     * Closes the window that contains the panel. painelExibirRegistro must be a Component placed
     * inside a Window, because the cast and dispose rely on both.
     */
    protected void fecharJanela() {
        Component c = (Component) painelExibirRegistro; 
        Window w = SwingUtilities.getWindowAncestor(c);
        w.dispose();
    }

    /**
     * Método sobrescrito para retornar as configurações da tecla de atalho específica para esta acão 
     * 
     * @see br.gov.tordetra.vepxml.edicao.controller.action.ActionAbstrata#getConfiguracaoTeclaAtalho()
     */
    @Override
    public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
        // Builds a new configuration on each call. It binds ALT+C to this action whenever its
        // window has focus, under the name CRIAR_ESCRITURACAO.
        ConfiguracaoTeclaAtalho configTeclaAtalho = new ConfiguracaoTeclaAtalho(); 
        configTeclaAtalho.setAcao(this); 
        configTeclaAtalho.setCondicao(JComponent.WHEN_IN_FOCUSED_WINDOW); 
        configTeclaAtalho.setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.ALT_DOWN_MASK)); 
        configTeclaAtalho.setDicaTeclaAtalho("ALT+C");
        configTeclaAtalho.setNomeAcao("CRIAR_ESCRITURACAO");
        return configTeclaAtalho; 
    }
}
