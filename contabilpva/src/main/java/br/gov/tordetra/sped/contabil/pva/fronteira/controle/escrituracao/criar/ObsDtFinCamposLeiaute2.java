/*
 * Reconfigures the bookkeeping-creation form when the final date changes. It picks the XML
 * descriptor for the date, preferring the one matched by ArquivoMasterBase's version code, and
 * stores the date in the session as Reg_0000_DT_FIN. It then clears UF, start-period and
 * special-situation codes missing from that descriptor's tables and reloads the IND_ESC and
 * IND_FIN_ESC option lists. Finally it enables, requires or prefills the other edits according to
 * the version code. The eleven edits are read from camposObservadores by position, and the
 * string-only notification does nothing.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.criar;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditInteiroSwixml;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaExterna;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoMasterBase;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObjetoConfigurador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Classe que observa um campo de data no formato DATA do VEPXML.
 */
public class ObsDtFinCamposLeiaute2 extends ObservadorCampoAbstrato {

    public ObsDtFinCamposLeiaute2() {
        super();
    }

    @Override
    public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
        
    }

    @Override
    public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
        // recupera campos criados para o campo observado
        
        if (antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) {
            // Positions 0 to 10 are fixed, and index 3 is cast to JEditInteiroSwixml while the
            // rest are cast to JEditColecaoTabularSwixml. The observer configuration must
            // therefore list the fields in exactly this order, or the casts fail or act on the
            // wrong edit.
            JEditColecaoTabularSwixml editIndFinEsc = (JEditColecaoTabularSwixml) this.camposObservadores.get(0);
            JEditColecaoTabularSwixml editIndSitIniPer = (JEditColecaoTabularSwixml) this.camposObservadores.get(1);
            JEditColecaoTabularSwixml editIndNire = (JEditColecaoTabularSwixml) this.camposObservadores.get(2);
            JEditInteiroSwixml editNire = (JEditInteiroSwixml) this.camposObservadores.get(3);
            JEditColecaoTabularSwixml editUf = (JEditColecaoTabularSwixml) this.camposObservadores.get(4);
            JEditColecaoTabularSwixml editIndSitEsp = (JEditColecaoTabularSwixml) this.camposObservadores.get(5);
            JEditColecaoTabularSwixml editIndGrandePorte = (JEditColecaoTabularSwixml) this.camposObservadores.get(6);
            JEditColecaoTabularSwixml editTipECD = (JEditColecaoTabularSwixml) this.camposObservadores.get(7);
            JEditColecaoTabularSwixml editIndESC = (JEditColecaoTabularSwixml) this.camposObservadores.get(8);
            JEditColecaoTabularSwixml editIndMf = (JEditColecaoTabularSwixml) this.camposObservadores.get(9);
            JEditColecaoTabularSwixml editIndEscCon = (JEditColecaoTabularSwixml) this.camposObservadores.get(10);
            
            // An invalid or half-typed date leaves every edit exactly as it was; nothing is
            // cleared or reset.
            if (UtilData.validaDDMMYYYY(novoValorCampo)){
                
                // The date-based descriptor checks that the period is covered at all. Without one,
                // an error message is shown and the form is left unchanged.
                EnumXmlDescritorEscrituracao xmlDescritor = EnumXmlDescritorEscrituracao.get(UtilData.converterDataSped2Date(novoValorCampo));
                
                if (xmlDescritor == null) {
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_PERIODO_INVALIDO.getMensagem());
                    return;
                } 
                
                // When a descriptor exists for the period's version code, it overrides the
                // date-based one, so the tables and valid values below follow the version code.
                String codVerLc = ArquivoMasterBase.getCodVerLc(novoValorCampo, false);
                EnumXmlDescritorEscrituracao descXML = ArquivoDeEscrituracao.getDescritorXML(codVerLc);
                if (descXML != null) {
                    xmlDescritor = descXML;
                }
                                
                DescritorEscrituracao descritor = xmlDescritor.getDescritorVigente();
                MetadadosObjetoConfigurador metadadosConfig = null;
                // The final date is stored in the session as a Date before the tables are
                // parametrized, so anything reading Reg_0000_DT_FIN afterwards sees the date just
                // entered.
                sessao.putObjetoNaSessao("Reg_0000_DT_FIN", UtilData.converterDataSped2Date(novoValorCampo));         
                
                // For each of the three tables, the table is fetched by id from the VEP object
                // factory and parametrized with that id's configurator parameters from the chosen
                // descriptor. The matching edit is emptied when its current code is not in the
                // table; for example, a UF code absent for the new period leaves that field blank.
                String id = "TABELA_UF_SIGLA_NOME";
                TabelaExterna tabela = (TabelaExterna) this.fabricaObjetosVep.getInstanciaPorId(id);        
                metadadosConfig = descritor.getConfigurador().getMetadadosObjetoConfiguradorPeloId(id);
                tabela.parametrizar(metadadosConfig.getParametros());
                if (!tabela.existe(editUf.getTxtCodigo().getText())) {
                    editUf.getInformacao().setConteudo("");
                }
                
                id = "TABELA_INICIO_PERIODO";
                tabela = (TabelaExterna) this.fabricaObjetosVep.getInstanciaPorId(id);      
                metadadosConfig = descritor.getConfigurador().getMetadadosObjetoConfiguradorPeloId(id);
                tabela.parametrizar(metadadosConfig.getParametros());
                if (!tabela.existe(editIndSitIniPer.getTxtCodigo().getText())) {
                    editIndSitIniPer.getInformacao().setConteudo("");
                }
                
                id = "TABELA_SITUACAO";
                tabela = (TabelaExterna) this.fabricaObjetosVep.getInstanciaPorId(id);
                metadadosConfig = descritor.getConfigurador().getMetadadosObjetoConfiguradorPeloId(id);
                tabela.parametrizar(metadadosConfig.getParametros());
                if (!tabela.existe(editIndSitEsp.getTxtCodigo().getText())) {
                    editIndSitEsp.getInformacao().setConteudo("");
                }
                
                // IND_ESC options come from register I010 of the chosen descriptor with the Z code
                // removed from the offered list, so Z cannot be picked when creating the
                // bookkeeping.
                MetadadosValorValido valores = descritor.getMetadadosRegistro("I010").getMetadadosCampo("IND_ESC").getMetadadosValorValido();
                Map<String, String> mapaValores = valores.getValorDescricao();
                mapaValores.remove("Z");
                editIndESC.setTableModelOpcoes(new TableModelVepValoresValidos(mapaValores));
                
                // IND_FIN_ESC options come from register 0000 of the same descriptor without
                // filtering.
                valores = descritor.getMetadadosRegistro("0000").getMetadadosCampo("IND_FIN_ESC").getMetadadosValorValido();
                mapaValores = valores.getValorDescricao();
                editIndFinEsc.setTableModelOpcoes(new TableModelVepValoresValidos(mapaValores));
                
                // For 1.00, editIndFinEsc is cleared and left enabled but optional.
                // editIndSitIniPer and editIndNire are cleared and disabled while editNire stays
                // editable. editIndGrandePorte, editTipECD, editIndMf and editIndEscCon are
                // disabled and optional. This is the only branch that clears editIndFinEsc and
                // editIndSitIniPer.
                if (codVerLc.equals("1.00")) {
                    editIndFinEsc.getInformacao().setConteudo("");
                    UtilPpgdEdits.habilitar(editIndFinEsc, true);
                    editIndFinEsc.setObrigatorio(false);
                    
                    editIndSitIniPer.getInformacao().setConteudo("");
                    UtilPpgdEdits.habilitar(editIndSitIniPer, false);
                    editIndSitIniPer.setObrigatorio(false);
                    
                    editIndNire.getInformacao().setConteudo("");
                    UtilPpgdEdits.habilitar(editIndNire, false);
                    UtilPpgdEdits.habilitar(editNire, true);
                                        
                    UtilPpgdEdits.habilitar(editIndGrandePorte, false);
                    editIndGrandePorte.setObrigatorio(false);
                    
                    editTipECD.setObrigatorio(false);
                    UtilPpgdEdits.habilitar(editTipECD, false);
                    
                    editIndMf.setObrigatorio(false);
                    UtilPpgdEdits.habilitar(editIndMf, false);
                    
                    editIndEscCon.setObrigatorio(false);
                    UtilPpgdEdits.habilitar(editIndEscCon, false);
                    
                } else if (codVerLc.equals("2.00")) {
                    UtilPpgdEdits.habilitar(editIndFinEsc, true);
                    editIndFinEsc.setObrigatorio(true);
                    
                    UtilPpgdEdits.habilitar(editIndSitIniPer, true);
                    editIndSitIniPer.setObrigatorio(true);
                    
                    UtilPpgdEdits.habilitar(editIndNire, true);
                    
                    UtilPpgdEdits.habilitar(editIndGrandePorte, true);
                    editIndGrandePorte.setObrigatorio(true);
                    
                    editTipECD.setObrigatorio(true);
                    UtilPpgdEdits.habilitar(editTipECD, true);
                    
                    editIndMf.setObrigatorio(false);
                    UtilPpgdEdits.habilitar(editIndMf, false);
                    
                    editIndEscCon.setObrigatorio(false);
                    UtilPpgdEdits.habilitar(editIndEscCon, false);
                    
                } else if (codVerLc.equals("3.00")) { 
                    UtilPpgdEdits.habilitar(editIndFinEsc, true);
                    editIndFinEsc.setObrigatorio(true);
                    
                    UtilPpgdEdits.habilitar(editIndSitIniPer, true);
                    editIndSitIniPer.setObrigatorio(true);
                    
                    UtilPpgdEdits.habilitar(editIndNire, true);
                    
                    UtilPpgdEdits.habilitar(editIndGrandePorte, true);
                    editIndGrandePorte.setObrigatorio(true);
                    
                    editTipECD.setObrigatorio(true);
                    UtilPpgdEdits.habilitar(editTipECD, true);
                    
                    editIndMf.setObrigatorio(false);
                    UtilPpgdEdits.habilitar(editIndMf, false);
                    
                    editIndEscCon.setObrigatorio(false);
                    UtilPpgdEdits.habilitar(editIndEscCon, false);
                } else if (codVerLc.equals("4.00")) { 
                    UtilPpgdEdits.habilitar(editIndFinEsc, true);
                    editIndFinEsc.setObrigatorio(true);
                    
                    UtilPpgdEdits.habilitar(editIndSitIniPer, true);
                    editIndSitIniPer.setObrigatorio(true);
                    
                    UtilPpgdEdits.habilitar(editIndNire, true);
                    
                    UtilPpgdEdits.habilitar(editIndGrandePorte, true);
                    editIndGrandePorte.setObrigatorio(true);
                    
                    editTipECD.setObrigatorio(true);
                    UtilPpgdEdits.habilitar(editTipECD, true);
                    
                    editIndMf.setObrigatorio(true);
                    editIndMf.getInformacao().setConteudo("N");
                    UtilPpgdEdits.habilitar(editIndMf, false);
                    
                    editIndEscCon.setObrigatorio(false);
                    UtilPpgdEdits.habilitar(editIndEscCon, false);
                } else {
                    UtilPpgdEdits.habilitar(editIndFinEsc, true);
                    editIndFinEsc.setObrigatorio(true);
                    
                    UtilPpgdEdits.habilitar(editIndSitIniPer, true);
                    editIndSitIniPer.setObrigatorio(true);
                    
                    UtilPpgdEdits.habilitar(editIndNire, true);
                    
                    UtilPpgdEdits.habilitar(editIndGrandePorte, true);
                    editIndGrandePorte.setObrigatorio(true);
                    
                    editTipECD.setObrigatorio(true);
                    UtilPpgdEdits.habilitar(editTipECD, true);
                    
                    editIndMf.setObrigatorio(true);
                    editIndMf.getInformacao().setConteudo("N");
                    UtilPpgdEdits.habilitar(editIndMf, false);
                    
                    editIndEscCon.setObrigatorio(true);
                    editIndEscCon.getInformacao().setConteudo("N");
                    UtilPpgdEdits.habilitar(editIndEscCon, true);
                }                
            }
        }
    }
}
