/*
 * Serves M010 codes through a DAO that is chosen again on each access from the records of the
 * current session. Before getItem, getQtdeItens or filtrarDataSource delegate,
 * setItensConformeRegra does four things. It reads records 0000, 0010 and 0020 (from the session,
 * else the database) and M010 (session only), and it derives the validity date kept in
 * dataValidaDosCodigos. It then asks DadosTabelaLancamentos for the M300 or M350 table and
 * switches to the matching M010 DAO. Queries are limited to entries whose tipo is CA or E, and
 * filtered searches also keep only codes in force on the validity date.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class TabelaM010CodLanOrig extends TabelaExterna {

    @Inject
    private IPersistencia persistencia;
    @Inject
    private DescritorEscrituracao descritor;
    private static TabelaM010CodLanOrig singleton;

    /**
     * Never reassigned in this class, so package and table codes always come from
     * TABELA_DINAMICA_M300_A whichever DAO is in use.
     */
    private EnumTabelasExternas enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_M300_A;
    
    public static synchronized TabelaM010CodLanOrig getSingleton() throws ExcecaoLeituraTabelaExterna,
                                                                          ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaM010CodLanOrig();
        }
        return singleton;
    }

    /**
     * No DAO is passed to the superclass here. One is set by setItensConformeRegra, which the
     * item, count and filter methods call before querying.
     */
    private TabelaM010CodLanOrig() throws ExcecaoLeituraTabelaExterna,
                                             ExcecaoAcessoPersistencia {

    }

    private void setItensConformeRegra() throws ExcecaoAcessoPersistencia,ExcecaoLeituraTabelaExterna{
       // Stays empty unless an M010 record is in the session, and empty sends selection to the
       // M350 branch.
       String tributo ="";
       // The validity date also feeds the date filters in filtrarDataSource.
       String data = obterDataParaValidadePacote();       
       dataValidaDosCodigos = UtilData.converterDataSped2Date(data);
       // Session copies are preferred. The database is queried with no filters only when the
       // session lacks them.
       Registro reg0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
       
       if(reg0010 == null){
           reg0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList<>());
       }
       
       Registro reg0020 = (Registro)sessao.getObjetoNaSessao("Registro0020");
       if(reg0020 == null){
           reg0020 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0020"), new ArrayList<>());
       }
       
       TabelaExterna tabela = null;
       // Without a 0010 record no table is obtained, and the null falls through every instanceof
       // test to the M350_C DAO.
       if(reg0010!= null){
           Registro regM010 = (Registro) sessao.getObjetoNaSessao("RegistroM010");
           if(regM010 != null){
                tributo = regM010.getCampo("TRIBUTO").getValor();
           }
         
           // Tributo "I" selects the M300 tables. Any other value, including empty, selects M350.
           if(tributo.equals("I")){
             tabela = DadosTabelaLancamentos.obterDadosTabelaLancamentos("M300", reg0010, reg0020 , descritor).getTabela();
           }
           else{
             tabela = DadosTabelaLancamentos.obterDadosTabelaLancamentos("M350", reg0010, reg0020 , descritor).getTabela(); 
           }
       }
       
       if (tabela instanceof TabelaDinamicaM300_A) {
           this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM300_A_M010());         
       } else if (tabela instanceof TabelaDinamicaM300_B) {
           this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM300_B_M010());                    
       } else if (tabela instanceof TabelaDinamicaM300_C) {
           this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM300_C_M010());           
       } else if (tabela instanceof TabelaDinamicaM350_A) {
           this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM350_A_M010());           
       } else if (tabela instanceof TabelaDinamicaM350_B) {
           this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM350_B_M010());           
       } else { //TabelaDinamicaM350_C
           this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM350_C_M010());            
       }
    }
    
    @Override
    protected Collection<? extends ParametroFiltro> getFiltrosAdicionais() {
        List<ParametroFiltro> filtros = new ArrayList<ParametroFiltro>();
        // Limits every query that uses the additional filters to tipo values CA and E, compared as
        // VARCHAR.
        ParametroFiltro filtro = new ParametroFiltro("tipo", Arrays.asList("CA", "E"), EnumComparadores.IN);
        filtro.setTipoDoCampo(EnumTiposDeCampo.VARCHAR);
        filtros.add(filtro);
        return filtros;
    }
    
    @Override
    public IItemDataSourceComValidade getItem(String codigo) throws ExcecaoAcessoPersistencia {
        // With no M010 in the session the lookup returns null at once, without choosing a DAO.
        Registro regM010 = (Registro) sessao.getObjetoNaSessao("RegistroM010");
        if(regM010 == null){
            return null;
        }
        
        try {
            // This method declares only ExcecaoAcessoPersistencia, so read errors while choosing
            // the DAO are rethrown as a system error.
            setItensConformeRegra();
        } catch (ExcecaoLeituraTabelaExterna e) {
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }
        
        return super.getItem(codigo);
    }
    
    @Override
    public IItemDataSourceComValidade getItem(long indice) throws ExcecaoAcessoPersistencia {
        // Unlike the code lookup, this runs without checking for an M010 record first.
        try {
            setItensConformeRegra();
        } catch (ExcecaoLeituraTabelaExterna e) {
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }
        
        return super.getItem(indice);
    }
    
    @Override
    public long getQtdeItens() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
        // Refreshes the DAO so the count reflects the table chosen by the current records.
        try {
            setItensConformeRegra();
        } catch (ExcecaoLeituraTabelaExterna e) {
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }
        
        return super.getQtdeItens();
    }
    
    public String getCodigoMensagem() {
        return "MSG_VALORES_VALIDOS_INVALIDO";
    }

    protected EnumTabelasExternas getEnumTabela() {
        return enumTabelaExterna;
    }

    public String getCodigoPacote() {
        String data = obterDataParaValidadePacote();        

        // Example: validity date "31122015" gives the package code followed by "_2015". With no
        // date the result is null.
        if (data != null) {
            return enumTabelaExterna.getPacote().getCod() + "_" + UtilData.pegaAno(data);
        }
        return null;
    }

    private String obterDataParaValidadePacote(){
        // Derives a ddMMyyyy validity date from DT_AP_LAL and SIT_ESPECIAL. It returns null when
        // there is no M010 record, when DT_AP_LAL is empty, or when SIT_ESPECIAL is outside the
        // listed values.
        Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

        if(reg0000 == null){
            try {
                // Any failure loading record 0000 becomes a system error.
                reg0000 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0000"), new ArrayList<>());
            } catch (Exception e) {
            throw FabricaExcecao.getExcecaoErroSistema(e);
            }
        }

        final String sitEspecial = reg0000.getCampo("SIT_ESPECIAL").getValor();
        Registro regM010 = (Registro) sessao.getObjetoNaSessao("RegistroM010");
        String data = null;
        if(regM010 != null){
            String dtApLal = regM010.getCampo("DT_AP_LAL").getValor();
            if (!Campo.verificaVazio(dtApLal)) {
                String diaMes = dtApLal.substring(0, 4);
                if (diaMes.equals("2902")) { //29/02 trocado por 28/02 devido a ano bissexto
                    diaMes = "2802";
                }
                // Example: "15032013" becomes "15032014", since years up to 2014 are pinned to
                // 2014.
                if (UtilData.pegaAno(dtApLal) <= 2014) {
                    data = diaMes + "2014";
                } else if (UtilData.pegaAno(dtApLal) > 2014 && sitEspecial.matches("0|7|8|9")) {
                    data = dtApLal;
                } else if (UtilData.pegaAno(dtApLal) > 2014 && sitEspecial.matches("1|2|3|4|5|6|10")) {
                    // Example: "29022016" with SIT_ESPECIAL "2" gives diaMes "2802" and year 2015,
                    // so the result is "28022015".
                    data = diaMes + (UtilData.pegaAno(dtApLal) - 1) + "";
                }
            }
        }        
        return data;
    }
    
    public String getCodigoTabela() {
        return enumTabelaExterna.getCod();
    }   
    
    @Override
    public List<String> getNomesOutrosCampos() {
        List<String> campos = new ArrayList<String>();
        // Declares tipo_lancamento as this table's one extra column.
        campos.add("tipo_lancamento");
        return campos;
    }
    
    public void filtrarDataSource(final String stringFiltro, final int coluna) throws ExcecaoAcessoPersistencia {
        try {
            setItensConformeRegra();
        } catch (ExcecaoLeituraTabelaExterna e) {
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }

        try {
            // The previous page iterator is closed before the new query replaces it.
            if (iteradorPaginas != null) {
                iteradorPaginas.fecharIterador();
            }
            ParametroFiltro filtro;
            // Column 0 filters the code by prefix and any other column filters the description. A
            // filter of "12" becomes "12%".
            if (coluna == 0) {
                filtro = new ParametroFiltro("codigo", stringFiltro + "%", EnumComparadores.LIKE);
            } else {
                filtro = new ParametroFiltro("descricao", stringFiltro + "%", EnumComparadores.LIKE);
            }

            final List<ParametroFiltro> filtros = new ArrayList<ParametroFiltro>();
            filtros.add(filtro);
            filtros.addAll(getFiltrosAdicionais());            
            //Restringe aos códigos vigentes na data de validade
            if (dataValidaDosCodigos!= null) {
                // Codes are kept when dtIni <= date <= dtFin.
                ParametroFiltro filtroDataInicialCodigo = new ParametroFiltro("dtIni", dataValidaDosCodigos, EnumComparadores.MENORIGUAL);
                ParametroFiltro filtroDataFinalCodigo = new ParametroFiltro("dtFin", dataValidaDosCodigos, EnumComparadores.MAIORIGUAL);               
                filtros.add(filtroDataInicialCodigo);                
                filtros.add(filtroDataFinalCodigo);
            } 
            // Paging starts at 1 with the combined prefix, tipo and date filters.
            iteradorPaginas = this.getDao().selecionarObjetosComPaginacao(1L, null, filtros, null, null, null);
        } catch (final ExcecaoBanco e) {
            throw new ExcecaoAcessoPersistencia(e);
        }
    }
}
