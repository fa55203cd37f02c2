/*
 * Supplies a JasperReports report with the rows of the Y640 record and, for each row, a nested
 * DataSource10Colunas built from the matching Y650 records; a cursor is advanced by next() and
 * read by getFieldValue. It also turns a raw column value into "value - description" using the
 * valid-value metadata of the Y640 field COND_DECL, taken from a DescritorEscrituracao. That
 * lookup needs the descriptor, which only the three-argument constructor sets. Titles come from
 * the record, while row cells and the nested source need next() to have returned true.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;

import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceY640_Y650 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource,IDatasourceCampoDescritivo
{
    /**
     * Set only by the three-argument constructor. obterCampoComDescricao reads it without a null
     * check, so it needs an instance built that way.
     */
    private DescritorEscrituracao descritor;
    /**
     * Cursor into the row list; it starts at -1 so that the first next() selects row 0.
     */
    private int index = -1;
    private Entidade10Colunas entidade10 = null;
    private IDMPastasEFichas dm = null;

    /**
     * Loads the record exactly as the three-argument constructor does, but leaves descritor null.
     */
    public DataSourceY640_Y650(IDMPastasEFichas dm, String idPai)
    {
        super(true);
        try
        {
        	entidade10 = dm.getRegistroY640();
        	this.dm = dm;
        }
        catch (IndexOutOfBoundsException ignorada)
        {

        }
        catch (Exception e)
        {
            // Any failure other than IndexOutOfBoundsException goes to the shared handler; both
            // fields then stay null.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }

    }

    public DataSourceY640_Y650(IDMPastasEFichas dm, String idPai, DescritorEscrituracao descritor)
    {
        super(true);
        try
        {
        	// Assigned before the load, so the descriptor is kept even when getRegistroY640
        	// throws.
        	this.descritor = descritor;

        	entidade10 = dm.getRegistroY640();
        	this.dm = dm;
        }
        catch (IndexOutOfBoundsException ignorada)
        {

        }
        catch (Exception e)
        {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }

    }

    public void habilitarPaginacao(boolean habilitar)
    {

    }

    @Override
    public boolean next() throws JRException
    {
        index++;
        // Has no null check, so it needs a constructor whose load succeeded. With two rows the
        // calls return true, true, false as index goes 0, 1, 2.
        return index < entidade10.getListaPojos().size();
    }

    public void moveFirst() throws JRException
    {

    }

    public void setPaginaDaProximaRequisicao(long pagina)
    {

    }

    @Override
    public Object getFieldValue(JRField campoRelatorio) throws JRException
    {
        // Unknown field names, and conteudoColuna2, resolve to null.
        Object valorCampo = null;
        String nomeCampo = campoRelatorio.getName();

        if ("titulo".equals(nomeCampo))
        {

            // Title fields read the record itself and are valid before any next() call.
            valorCampo = entidade10.getTituloRelatorio();

        }
        else if ("tituloColuna1".equals(nomeCampo))
        {

            valorCampo = entidade10.getTituloColuna1();

        }
        else if ("tituloColuna2".equals(nomeCampo))
        {

            valorCampo = entidade10.getTituloColuna2();

        }
        else if ("tituloColuna3".equals(nomeCampo))
        {

            valorCampo = entidade10.getTituloColuna3();

        }
        else if ("tituloColuna4".equals(nomeCampo))
        {

            valorCampo = entidade10.getTituloColuna4();

        }
        else if ("tituloColuna5".equals(nomeCampo))
        {

            valorCampo = entidade10.getTituloColuna5();

        }
        else if ("tituloColuna6".equals(nomeCampo))
        {

            valorCampo = entidade10.getTituloColuna6();

        }
        else if ("tituloColuna7".equals(nomeCampo))
        {

            valorCampo = entidade10.getTituloColuna7();

        }
        else if ("tituloColuna8".equals(nomeCampo))
        {

            valorCampo = entidade10.getTituloColuna8();

        }
        else if ("tituloColuna9".equals(nomeCampo))
        {

            valorCampo = entidade10.getTituloColuna9();

        }
        else if ("tituloColuna10".equals(nomeCampo))
        {

            valorCampo = entidade10.getTituloColuna10();

        }
        else if ("conteudoColuna1".equals(nomeCampo))
        {

            // Row cells need next() to have returned true, so that index is a valid position in
            // the list.
            valorCampo = entidade10.getListaPojos().get(index).getConteudoColuna1();

        }
        else if ("conteudoColuna2".equals(nomeCampo))
        {

            // esta coluna nao recebe valor neste ponto

        }
        else if ("conteudoColuna3".equals(nomeCampo))
        {

            valorCampo = entidade10.getListaPojos().get(index).getConteudoColuna3();

        }
        else if ("conteudoColuna4".equals(nomeCampo))
        {

            valorCampo = entidade10.getListaPojos().get(index).getConteudoColuna4();

        }
        else if ("conteudoColuna5".equals(nomeCampo))
        {

            valorCampo = entidade10.getListaPojos().get(index).getConteudoColuna5();

        }
        else if ("conteudoColuna6".equals(nomeCampo))
        {

            valorCampo = entidade10.getListaPojos().get(index).getConteudoColuna6();

        }
        else if ("conteudoColuna7".equals(nomeCampo))
        {

            valorCampo = entidade10.getListaPojos().get(index).getConteudoColuna7();

        }
        else if ("conteudoColuna8".equals(nomeCampo))
        {

            valorCampo = entidade10.getListaPojos().get(index).getConteudoColuna8();

        }
        else if ("conteudoColuna9".equals(nomeCampo))
        {

            valorCampo = entidade10.getListaPojos().get(index).getConteudoColuna9();

        }
        else if ("conteudoColuna10".equals(nomeCampo))
        {

            valorCampo = entidade10.getListaPojos().get(index).getConteudoColuna10();

        }
        else if ("DS_subSub10Colunas".equals(nomeCampo))
        {

            try
            {
                // Builds a new source on every request from the Y650 records for the current row's
                // getIdPai(); any failure goes to the handler and leaves the value null.
                valorCampo = new DataSource10Colunas(dm.getRegistroY650(entidade10.getListaPojos().get(index).getIdPai()));
            }
            catch (Exception e)
            {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        }
        else if ("subSub10Colunas".equals(nomeCampo))
        {

            // Comes from the inherited getSubReport10Colunas() and does not read index.
            valorCampo = this.getSubReport10Colunas();

        }

        return valorCampo;
    }

	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudoColuna) {
        // Fetches the Y640 metadata on every call; descritor must have been set by the
        // three-argument constructor.
        MetadadosRegistro metadadosRegY640 = descritor.getMetadadosRegistro("Y640");
    	MetadadosValorValido metadadosValorValido = null;

    	// The method requires nomeColuna to be conteudoColuna2, the only name given valid-value
    	// metadata here (field COND_DECL).
    	if(nomeColuna.equals("conteudoColuna2")) {
    		metadadosValorValido = metadadosRegY640.getMetadadosCampo("COND_DECL").getMetadadosValorValido();
    	}
    	
        // The map pairs each valid code with its description; a code not present gives a null
        // descricao.
        Map<String,String> valoresValidos = metadadosValorValido.getValorDescricao();
        String descricao = valoresValidos.get(conteudoColuna);
		// Example: content "1" whose map entry is "Sim" yields "1 - Sim"; null or empty content
		// yields "" whatever the map holds. A code missing from the map yields "1 - null" through
		// string concatenation.
		return conteudoColuna != null && !conteudoColuna.isEmpty() ? conteudoColuna + " - " + descricao : "";
	}
}
