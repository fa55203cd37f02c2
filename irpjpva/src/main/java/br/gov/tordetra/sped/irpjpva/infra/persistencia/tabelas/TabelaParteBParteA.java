/*
 * Loads the TABELA_PARTEB_PARTEA external table from a pipe-separated file into the DAO that
 * PersistenciaPVA's table factory supplies, instead of relying on the inherited loading.
 * getSingleton stores that DAO in a static field before constructing the single instance.
 * preencherTabela then skips the header line, turns each following line into an
 * ItemTabelaParteBParteA through extraiItem, and inserts it through that DAO. Read failures become
 * ExcecaoLeituraTabelaExterna, and database failures become ExcecaoAcessoPersistencia.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaParteBParteA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class TabelaParteBParteA extends TabelaExterna {
    private static TabelaParteBParteA singleton;
    /**
     * Static because the constructor must pass it to super(...) before any instance field exists;
     * getSingleton assigns it first, and preencherTabela inserts through it.
     */
    private static IDAOGenerico<ItemTabelaParteBParteA> daoItm;
    
    public static synchronized TabelaParteBParteA getSingleton() throws ExcecaoLeituraTabelaExterna{
        if(singleton == null){
            daoItm = PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoParteBParteA();
            singleton = new TabelaParteBParteA();
        }
        return singleton;
    }

    private TabelaParteBParteA() throws ExcecaoLeituraTabelaExterna{
        super(daoItm);
    }
    
    private ItemTabelaParteBParteA extraiItem(String linhaArquivo) {
        // The limit of -1 keeps trailing empty fields, so "X|Y|||" gives five tokens, while "X|Y"
        // gives two, leaving both dates null and the qualifier unset.
        String tokens[] = linhaArquivo.split("\\|", -1);
        ItemTabelaParteBParteA itemTabelaExterna = new ItemTabelaParteBParteA();
        // Both dates start as null so that a line with fewer than three or four fields ends up
        // with no date, not a default.
        itemTabelaExterna.setDtIni(null);
        itemTabelaExterna.setDtFin(null);
        
        if (tokens.length>0)
            itemTabelaExterna.setCod_pb_rfb(tokens[0].trim());
        if (tokens.length>1)
            itemTabelaExterna.setCod_part_a(tokens[1].trim());
        // Once the field is present, a date that the converter returns as null is replaced by the
        // conversion of the fixed string "01010000"; the end date below falls back to "31129999"
        // in the same way.
        if (tokens.length>2){
            itemTabelaExterna.setDtIni(UtilData.converterDataSped2Date(tokens[2].trim()));
            if (itemTabelaExterna.getDtIni()==null)
                itemTabelaExterna.setDtIni(UtilData.converterDataSped2Date("01010000"));                
        }
        if (tokens.length>3){
            itemTabelaExterna.setDtFin(UtilData.converterDataSped2Date(tokens[3].trim()));
            if (itemTabelaExterna.getDtFin()==null)
                itemTabelaExterna.setDtFin(UtilData.converterDataSped2Date("31129999"));
        }
        if (tokens.length>4)
            itemTabelaExterna.setCod_qualif(tokens[4].trim());
            
        
        return itemTabelaExterna;
    }
    
    @Override
    protected void preencherTabela(String nomeArquivo) throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        ItemTabelaParteBParteA itemTabelaExterna = null;
        String linhaArquivo = "";
        try{
            // An empty file name loads nothing and returns without error.
            if ("".equals(nomeArquivo))
                return;
            
            // Try-with-resources closes the reader, even when an insertion fails partway; the file
            // is decoded as ISO-8859-1.
            try (BufferedReader br = new BufferedReader(
                new InputStreamReader(
                    new FileInputStream(nomeArquivo), "ISO-8859-1")
                 );
                ){
                linhaArquivo = br.readLine(); //Ignora o cabeçalho

                // On an empty file, the header read already returns null, so this loop reads null
                // again and inserts nothing; each line is inserted as soon as it is parsed.
                for (linhaArquivo = br.readLine(); linhaArquivo != null; linhaArquivo = br.readLine()) {
                    itemTabelaExterna = extraiItem(linhaArquivo);
                    daoItm.inserirObjeto(itemTabelaExterna);
                }
            } 
        }catch (IOException  e) {
            throw new ExcecaoLeituraTabelaExterna("Erro ao ler tabela externa", e);
        } catch (ExcecaoBanco  e) {
            throw new ExcecaoAcessoPersistencia(e);
        } 
    }

    @Override
    public String getNomeRecursoDataSource() {
        Tabela t = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(t);
    }

    @Override
    public String getCodigoMensagem() {
        return "MSG_TABELA_PARTEB_PARTEA";
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_PARTEB_PARTEA;
    }

    @Override
    public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_PARTEB_PARTEA.getPacote().getCod();
    }

    @Override
    public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_PARTEB_PARTEA.getCod();
    }

}
