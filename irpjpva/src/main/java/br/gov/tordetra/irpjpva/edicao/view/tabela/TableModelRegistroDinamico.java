/*
 * Swing table model for a dynamic register grid. It extends the base register model with an extra
 * validation column at the end, per-row formatting driven by a type modifier looked up from the
 * code in column 0, and rules for which cells can be edited. Reads go through getValueAt, which
 * picks a formatter with getFormatador and renders either masked text or "code - description"
 * pairs. Writes go through setValueAt, which strips that formatting with obterValorSemFormatacao,
 * validates the value, persists the row and then runs transport and enablement formulas, cascading
 * to later periods when the formula collector asks for propagation. isCellEditable combines the
 * bookkeeping state, the field's "editavel" metadata, enablement formulas and the row's item type
 * from an external reference table. That table is loaded by class name and reconfigured for the
 * session's data-source date on every lookup.
 */
package br.gov.tordetra.irpjpva.edicao.view.tabela;

import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabela;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaRegistro;
import br.gov.tordetra.irpjpva.edicao.constantes.EnumTipoCampoDinamicoHibrido;
import br.gov.tordetra.irpjpva.edicao.view.painel.MemoriaNavegacaoDinamicos;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.IControleReplicarDadosEcd;
import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.IConfiguradorComponenteSwixml;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumFormatoCampoTabelaDinamicaRegistro;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoCampoEditavelRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoCampoTabelaDinamicaRegistro;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoCampoTabelaDinamicaRegras;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaLancamentos;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaPerfil;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.LeitorColunas;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.ModificadorTipo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.TabelaArquivoComValidadeEmBanco;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import com.google.inject.Inject;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang3.ArrayUtils;

public class TableModelRegistroDinamico extends TableModelRegistro
{
    // A coluna de validação é sempre a última coluna da tabela
    public static final String NOME_COLUNA_VALIDACAO = "\u2714";
    
    /**
     * Key in a field's "outros" metadata map. Only the first array element is read: a missing key
     * makes the field read-only, "indireto" also makes it read-only, and the INDICADOR code marks
     * an indicator field whose formulas live on the field without the "IND_" prefix.
     */
    public static final String METADADOS_OUTROS_EDITAVEL = "editavel";
    /**
     * Key in the register's "outros" metadata map. Its first element is the code resolved into
     * EnumTipoRegistroDinamico, which decides the hybrid rules, the reference table and whether
     * formulas run after an edit. The key must be present, or the index on the looked-up array
     * fails.
     */
    public static final String METADADOS_OUTROS_DINAMICO = "dinamico";
    
    /**
     * Filled by injection only after construction, so it is null until getNovaInstancia has run
     * injetarAtributosDoObjeto.
     */
    @Inject
    protected DescritorEscrituracao descritor;
    
    /**
     * Source of the current Escrituracao, the cached 0010, 0020 and X370 registers, and the
     * data-source date used to parametrize reference tables. Like descritor, it is null until
     * injection.
     */
    @Inject
    private SessaoVep sessao;   


    /**
     * Cria a nova instância e injeta as dependências do objeto através do utilitário fabricaObjetosVep.
     * @param persistenciaEscrituracao
     * @param metadadosRegistro
     * @param idRegistroPai
     * @param filtro
     * @param fabricaObjetos
     * @return
     * @throws ExcecaoAcessoPersistencia
     * @throws ExcecaoRegistroCorrompido
     */
    public static TableModelRegistroDinamico getNovaInstancia( IPersistencia persistenciaEscrituracao
            ,MetadadosRegistro metadadosRegistro, Long idRegistroPai, List<FiltroCampoValorComparador> filtro
            ,FabricaObjetosVep fabricaObjetos ) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido
	{
        // The constructor is protected, so this factory is the entry point. It builds the model
        // first and then injects descritor and sessao. Any method that reads those fields before
        // injection would find them null.
        TableModelRegistroDinamico tableModel = new TableModelRegistroDinamico(persistenciaEscrituracao, metadadosRegistro, idRegistroPai, filtro);
        fabricaObjetos.injetarAtributosDoObjeto( tableModel );
        return tableModel;
	}
    
    protected TableModelRegistroDinamico( IPersistencia persistenciaEscrituracao, MetadadosRegistro metadadosRegistro, Long idRegistroPai, List<FiltroCampoValorComparador> filtro ) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido
	{
        super(persistenciaEscrituracao, metadadosRegistro, idRegistroPai, filtro );
	}
	
	@Override
    public int getColumnCount()
    {
        // One column more than the base model. That extra column is the validation column, always
        // the last index. For example, with 4 field columns the count is 5 and index 4 is the
        // validation column.
        return super.getColumnCount() + 1;
    }
    
    @Override
    public String getColumnName(int col) 
    {
        // a última coluna possui um nome especial
        if( col == getColumnCount() - 1 ) 
        {
            return NOME_COLUNA_VALIDACAO;
        }
        return super.getColumnName(col);
    }

	public String getColumnNameDescritor(int col)
    {
        // a última coluna possui um nome especial
        if( getColumnName(col).equals(NOME_COLUNA_VALIDACAO) )
        {
            return null;
        }
        return listaMetadadosCampos.get(col).getId();
    }
    
	/**
	 * Este método facilita a obtenção da máscara do tipo
	 * @param rowIndex - numero da linha
	 * @param columnIndex - numero da coluna
	 * @return retorna um dos formatadores do swixml
	 */
	protected IConfiguradorComponenteSwixml getFormatador( int rowIndex, int columnIndex )
	{
		MetadadosCampo metadadosCampo = listaMetadadosCampos.get( columnIndex );
		// Only fields whose type is defined externally get a per-row formatter. For them the code
		// in column 0 selects a type modifier, so the same column can be a date in one row and a
		// number in another.
		if( metadadosCampo.isDefinicaoExterna() )
		{
			// This reads column 0 through the base model, so the value is the raw code without the
			// description this class adds.
			String codigo = (String)super.getValueAt( rowIndex, 0 ); // pega o código da coluna código
			ModificadorTipo modificadorTipo = UtilValidacao.obterModificadorTipo( codigo, descritor
					, metadadosRegistro, metadadosCampo, sessao, fabricaObjetos, persistenciaEscrituracao );
			if( modificadorTipo != null )
			{
				// This maps the modifier's type to a Swing component kind. A character field
				// becomes MASCARA only when its mask is non-empty, and TEXTO otherwise. Types not
				// listed, and a null modifier, fall through to the column's default formatter.
				switch (modificadorTipo.getTipo()) 
				{
					case CARACTER:
						{
							String mascara = modificadorTipo.getMascara();
							if( mascara != null && !mascara.isEmpty() )
								return EnumComponentesSwixml.MASCARA;
							return EnumComponentesSwixml.TEXTO;
						}
					case DATA:
						{
							return EnumComponentesSwixml.DATA;
						}
					case NUMERICO:
						{
							return EnumComponentesSwixml.DECIMAL;
						}
					case NUMERICO_COM_SINAL:
						{
							return EnumComponentesSwixml.DECIMAL_COM_SINAL;
						}
				}
			}
		}
		// This is the static formatter for the column, used for fields that are not externally
		// defined and whenever no modifier applies.
		return formatadoresColunas[columnIndex];
	}
    
    @Override
    public Object getValueAt( int rowIndex, int columnIndex )
    {
        // The validation column holds no data. It returns null before any metadata lookup, which
        // would otherwise index past listaMetadadosCampos.
        if( getColumnName(columnIndex).equals(NOME_COLUNA_VALIDACAO) )
        {
            return null;
        }
        
        Object valor = super.getValueAt(rowIndex, columnIndex) ;
        MetadadosCampo metadadosCampo = listaMetadadosCampos.get(columnIndex);
        // The formatter is chosen before the branch below, which compares it by identity with the
        // MASCARA and TEXTO constants.
        IConfiguradorComponenteSwixml formatador = getFormatador(rowIndex, columnIndex);
        
        if( metadadosCampo.isDefinicaoExterna() )
        {

            String codigo = (String)super.getValueAt( rowIndex, 0 ); // pega o código da coluna código
            ModificadorTipo modificadorTipo = UtilValidacao.obterModificadorTipo( codigo, descritor
                    , metadadosRegistro, metadadosCampo, sessao, fabricaObjetos, persistenciaEscrituracao );
            
            if( formatador == EnumComponentesSwixml.MASCARA )
            {
                String mascara = modificadorTipo.getMascara();
                // A masked field shows its stored value passed through the mask; a null value
                // shows as an empty string.
                valor = valor != null ? formatador.formatarCampo((String )valor, mascara) : "";
            }
            else if( formatador == EnumComponentesSwixml.TEXTO
                    && ( modificadorTipo.getCodFormato().equals(EnumFormatoCampoTabelaDinamicaRegistro.LD.getCodigo())
                            || modificadorTipo.getCodFormato().equals(EnumFormatoCampoTabelaDinamicaRegistro.TD.getCodigo()) ))
            {
                // List-type (LD or TD) text fields show the stored code with the description from
                // the modifier's value map. For example, stored "01" with a map entry "01" mapped
                // to "Ativo" renders as "01 - Ativo". If the map is empty, or the code is not in
                // it, the cell shows "" instead of the raw code.
                LinkedHashMap<String, String> valores = modificadorTipo.getValores();
                if( valores == null || valores.isEmpty() )
                {
                    return "";
                }
                
                String descricao = valores.get(valor);
                if( descricao == null )
                {
                    return "";
                }
                // This "code - description" form is what obterValorSemFormatacao later cuts back
                // to the code when the user edits the cell.
                return valor + " - " + descricao;
            }
        }
            
        return valor;
    }
	
	@Override
	public boolean isCellEditable( int linha, int col )
	{
        // Ultima coluna não é editável
	    if( getColumnName(col).equals(NOME_COLUNA_VALIDACAO) )
        {
	        // Checks run from cheapest to most expensive. Column and bookkeeping state come first,
	        // then metadata, then formula evaluation and the reference-table lookup. The first
	        // failing check returns false.
	        return false;
        }
	    
		// Nothing is editable unless the Escrituracao held in the session is in the EM_EDICAO
		// state.
		EnumEstadoEscrituracao estado = ((Escrituracao )sessao.getObjetoNaSessao(Escrituracao.class)).getEstado();
		if( estado != EnumEstadoEscrituracao.EM_EDICAO )
			return false;
	
	    try 
	    {   
	    	EnumTipoRegistroDinamico tipoRegistroDinamico = 
                EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo( metadadosRegistro.getOutros().get(METADADOS_OUTROS_DINAMICO)[0] );
	    	
	    	MetadadosCampo metadadosCampo = listaMetadadosCampos.get(col);
	    	// A field is editable only if its metadata carries the "editavel" key.
	    	if ( (metadadosCampo.getOutros() == null) || (metadadosCampo.getOutros().get(METADADOS_OUTROS_EDITAVEL) == null) )
            {  
	            // se não possui o outros editavel campo não é editável
	    	    return false;
            }
	    	
            if( metadadosCampo.getOutros().get(METADADOS_OUTROS_EDITAVEL)[0].equals("indireto") )
            {
                // campos classificados como indiretos não são editáveis
            	return false;
            }
            
            Registro registro = getRegistroNaPosicao( linha );
    		// The enablement formula is evaluated for every register type, including hybrid ones,
    		// before the hybrid-specific rule below.
    		if( naoEditavelDevidoFormulaHabilitacao(registro, metadadosCampo) )
    		{
    			// campo desabilitado pela fórmula de habilitação
    			return false;
    		}

            // Hybrid registers return here. They never reach the label and transport check, so for
            // them the only row-level rule is that the TIPO field equals the ANALITICA code. A row
            // without a TIPO field compares "" and is therefore locked.
            if( tipoRegistroDinamico == EnumTipoRegistroDinamico.HIBRIDO )
            {
                // em registros híbridos somente as linhas analíticas são editáveis
            	String tipo = registro.getCampo("TIPO") != null ? 
            					registro.getCampo("TIPO").getValor() : "";
            	if( !EnumTipoCampoDinamicoHibrido.ANALITICA.getCodigo().equals(tipo) )
            		return false;
                return true;
            }            
            
            if( naoEditavelDevidoFormulaTransporteOuRotulo(registro) )
            {
                // rótulos, cálculos e transportes ativos não podem ser editados
                return false;
            }
            
            // tudo ok, este campo pode ser editado pelo usuário
            return true;
        }        
        catch( Exception e ) 
        {
            // Any failure while deciding, such as a missing metadata key or a reference-table
            // error, is reported through the shared exception handler. The cell is then treated as
            // not editable.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
        return false;
	}
	
	@Override
    public void setValueAt( Object value, int rowIndex, int columnIndex )
    {
		// The register type is read before the validation-column check, so the "dinamico" metadata
		// must exist even for writes that are then ignored.
		EnumTipoRegistroDinamico tipoRegistroDinamico = EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo( 
				this.metadadosRegistro.getOutros().get(METADADOS_OUTROS_DINAMICO)[0] );
		

	    if( getColumnName(columnIndex).equals(NOME_COLUNA_VALIDACAO) )
        {
            return;
        }

	    String valor = (String )value;
	    // Blank input, including whitespace-only text, is normalized here. Non-blank input is not
	    // trimmed. A null value passes through unchanged.
	    if( "".equals(valor != null ? valor.trim() : valor) )
	    {
	    	// em registros do tipo híbrido o valor não pode ser removido
	    	if( tipoRegistroDinamico == EnumTipoRegistroDinamico.HIBRIDO )
	    	{
	    		// On hybrid registers a blank entry is dropped entirely, so a hybrid cell cannot
	    		// be cleared from the grid.
	    		return;
	    	}
	    	// Em tabela dinâmica de registros não híbridos esvazia o Campo primeiro.
	    	valor = null;
	    }

        try
        {
	    	Registro regAtual = getRegistroNaPosicao(rowIndex);

        	// The metadata object is shared across rows. For externally defined fields the row's
        	// modifier is attached to it here so that getMascara, getTipo and
        	// obterValorSemFormatacao see this row's type. Every exit path below resets it to
        	// null. The exception path does not reset it.
        	MetadadosCampo metadadosCampo = regAtual.getCampo( getColumnNameDescritor(columnIndex) ).getMetadadosCampo();
        	if( metadadosCampo.isDefinicaoExterna() )
        	{
        		String codigo = (String )super.getValueAt( rowIndex, 0 ); // pega o código da coluna código
        		ModificadorTipo modificadorTipo = UtilValidacao.obterModificadorTipo( codigo, descritor, metadadosRegistro, metadadosCampo, sessao, fabricaObjetos, persistenciaEscrituracao );
        		metadadosCampo.setModificadorTipo( modificadorTipo );
        	}
        	
            String valorCampo = regAtual.getCampo(getColumnNameDescritor(columnIndex)).getValor();
            // Externally defined non-numeric fields may be blanked: null becomes "" and the write
            // proceeds. All other fields go through the no-op checks in the else branch.
            if( metadadosCampo.isDefinicaoExterna() 
            		&& metadadosCampo.getTipo() != EnumTipoCampo.NUMERICO 
            		&& metadadosCampo.getTipo() != EnumTipoCampo.NUMERICO_COM_SINAL )
            {
                // para campos caracteres definição externa, o usuário pode optar por deixar tudo em branco
                if (valor == null)
                {
                	valor = "";
                }
            }
            else
            {
            	// A lone minus sign on an unsigned numeric field is treated as incomplete input
            	// and ignored.
            	if( metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO && "-".equals(valor) ) 
            	{
            		// apenas o sinal foi informado: nada a alterar
            		metadadosCampo.setModificadorTipo(null);
            		return;
            	}

                // Empty over empty, an unchanged value, and an empty new value over existing
                // content all return without writing. For these fields, blanking in the grid
                // therefore never clears a stored value.
                if( (valor == null || "".equals(valor))
                        && (valorCampo == null || "".equals(valorCampo)) )
                {
                	metadadosCampo.setModificadorTipo(null);
                    return;
                }

                if( valorCampo != null && valorCampo.equals(valor) )
                {
                	metadadosCampo.setModificadorTipo(null);
                    return;
                }

                // valor nulo ou vazio não altera o campo
                if( valor == null || "".equals(valor) )
                {
                	metadadosCampo.setModificadorTipo(null);
                    return;
                }
            }
            
            // Dates are checked after converting the slashed form to the stored format. An invalid
            // date is silently ignored rather than reported. An empty date is allowed through.
            if( metadadosCampo.isDefinicaoExterna()
                    && metadadosCampo.getTipo() == EnumTipoCampo.DATA
                    && !"".equals(valor)
                    && !UtilData.validaDDMMYYYY( UtilData.converterDataComBarra2Sped(valor)) )
            {
            	metadadosCampo.setModificadorTipo(null);
                return;
            }
            
            // This must run after the modifier is attached, because for character fields it reads
            // the modifier's format code.
            valor = obterValorSemFormatacao( valor, metadadosCampo );

            // Fixed-size external fields reject any unformatted value whose length differs from
            // the declared size. For example, with size 14 a 13-character value is ignored. This
            // also rejects "" when the size is positive.
            if( metadadosCampo.isDefinicaoExterna()
            		&& metadadosCampo.isTamanhoFixo()
            		&& valor.length() != metadadosCampo.getTamanho() )
            {
            	metadadosCampo.setModificadorTipo(null);
            	return;
            }
            
            String periodo = null;
            MetadadosCampo metadadosCampoPeriodo = null;
            Registro reg030 = null;
            
        	// obtém o período do registro pai quando o registro é subordinado a um período
			if(LeitorColunas.getSingleton().isSubordinadoPeriodo(metadadosRegistro)){
				reg030 = persistenciaEscrituracao.getRegistroDAO().
						selecionarRegistro(regAtual.getMetadadosRegistro().getMetadadosRegistroPai(), regAtual.getIdPai() );
				metadadosCampoPeriodo = reg030.getMetadadosRegistro().getMetadadosCampo("PER_APUR");
				if(metadadosCampoPeriodo == null) {
					metadadosCampoPeriodo = reg030.getMetadadosRegistro().getMetadadosCampo("MES");
				}
				periodo = reg030.getCampo(metadadosCampoPeriodo.getId()).getValor();
				if(tipoRegistroDinamico == EnumTipoRegistroDinamico.HIBRIDO) {
					// On hybrid registers the ascending synthetic accounts are updated first,
					// before the new value is written into the current row.
					atualizaRegistrosAscendentes( regAtual, metadadosCampo, periodo );
				}
			}
            regAtual.getCampo( getColumnNameDescritor(columnIndex) ).setValor( valor );

                                
            // The row is persisted before the formulas run, so the formulas read the new value
            // from storage.
            atualizarRegistro(regAtual);
            metadadosCampo.setModificadorTipo(null);
            
            // Only COMUM, COMUM_PERFIL and LANCAMENTOS registers trigger formulas after an edit.
            // Hybrid registers rely on the ascending-account update above instead.
            if( tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM 
            			|| tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM_PERFIL ||
            		tipoRegistroDinamico == EnumTipoRegistroDinamico.LANCAMENTOS )
            {
            	IControleColetarFormulas coletor = (IControleColetarFormulas )FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
                if( LeitorColunas.getSingleton().isSubordinadoPeriodo(this.metadadosRegistro) && reg030 != null ){
                	// The propagate flag is cleared first so that after this run it reflects only
                	// whether the current period's formulas asked for later periods to be
                	// recalculated.
                	coletor.setPropaga(false); 
                	// executa as fórmulas do período atual
                	coletor.executarFormulasTransporteHabilitacaoSemReferenciadas( metadadosRegistro, periodo, regAtual.getIdPai() );

                	// Later periods are recalculated only for non-LANCAMENTOS registers and only
                	// when the collector set the flag. The flag is cleared again at the end so the
                	// next edit starts clean.
                	if(tipoRegistroDinamico != EnumTipoRegistroDinamico.LANCAMENTOS && coletor.isPropaga()){ // executa as fórmulas dos períodos posteriores
                		String idCampoPeriodo = metadadosCampoPeriodo != null ? metadadosCampoPeriodo.getId() : null;
						// The later periods are fetched in ascending order of the period field, so
						// formulas for an earlier period run before those for the periods after
						// it.
						List<ParametrosOrdenacao> ordenacao = new ArrayList<>();
                		ParametrosOrdenacao param = new ParametrosOrdenacao();
                		param.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
                		param.setParametroFuncaoOrdenacao(idCampoPeriodo);
                		ordenacao.add(param);
                		
                		List<FiltroCampoValorComparador> filtros030Pos = new ArrayList<>();
                		// The query selects sibling parent registers under the same grandparent
                		// (same ID_PAI as the current parent) whose period compares greater than
                		// the edited one.
                		FiltroCampoValorComparador filtro030Pos = new FiltroCampoValorComparador(
                				idCampoPeriodo	,
										periodo			,
										EnumComparadores.MAIOR);
						filtros030Pos.add(filtro030Pos);
						filtro030Pos = new FiltroCampoValorComparador(
                				"ID_PAI",
								String.valueOf(reg030.getIdPai()),
								EnumComparadores.IGUAL);
						filtros030Pos.add(filtro030Pos);
                		
						IIteradorRegistro regs030Pos = persistenciaEscrituracao.getRegistroDAO().selecionar(
								reg030.getMetadadosRegistro(),
								filtros030Pos,
								ordenacao );
						for( Registro registro030 : regs030Pos )
						{
							// Each later period is recalculated with that parent register's own
							// id, so its child rows are the ones affected.
							coletor.executarFormulasTransporteHabilitacaoSemReferenciadas( 
									metadadosRegistro, registro030.getCampo(idCampoPeriodo).getValor(), registro030.getId() );
						}
						// The iterator is closed explicitly once the loop ends. The exception path
						// skips this close.
						regs030Pos.fechar();
						coletor.setPropaga(false);
                	}
                }else {
                	// Registers not tied to a period run their formulas once, with no period and
                	// the current row's parent id.
                	coletor.executarFormulasTransporteHabilitacaoSemReferenciadas( metadadosRegistro, null, regAtual.getIdPai() );
                }
            }
            
        	// A full table-changed event and a reload follow every successful write, because
        	// formulas may have changed other rows.
        	dispararEventosTableModel(0, 0);
        	refresh();
        }
        catch( Exception e )
        {
            // Any failure is printed and passed to the shared handler and is not rethrown. The row
            // stays at whatever state was persisted before the failure.
            e.printStackTrace();
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
    }	
	
	
	/**
	 * This converts the text shown in the grid back to the stored form, and only for externally
	 * defined fields. Numeric values pass through unchanged, dates are converted from the slashed
	 * form, and character values have their mask literals or description suffix removed.
	 */
	private String obterValorSemFormatacao( String valor, MetadadosCampo metadadosCampo )
	{
		if( metadadosCampo.isDefinicaoExterna() )
		{
			if( metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO
					|| metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO_COM_SINAL )
			{
				return valor;
			}
			else if( metadadosCampo.getTipo() == EnumTipoCampo.DATA )
			{
				return UtilData.converterDataComBarra2Sped(valor);
			}
			else if( metadadosCampo.getTipo() == EnumTipoCampo.CARACTER )
			{
				String mascara = metadadosCampo.getMascara();
				if( mascara != null && !mascara.isEmpty() )
				{
					// mantém apenas os caracteres correspondentes às posições editáveis da máscara
					StringBuilder sb = new StringBuilder();
					// The walk follows the mask position by position with a parallel index into
					// the value. Only positions whose mask character is a MaskFormatter
					// placeholder are copied. For example, mask "##.###-#" with value "12.345-6"
					// keeps "123456". A quote is skipped so the escaped character after it is
					// checked instead. The value is assumed to be at least as long as the
					// unescaped mask.
					int indValor = 0;
					String especiais = "#ULA?*H";		
					for( int indMascara = 0; indMascara < mascara.length(); indMascara++ )
					{
						if( mascara.charAt(indMascara) == '\'' )
							indMascara++;
						if( especiais.indexOf( mascara.charAt(indMascara) ) >= 0 )
							sb.append( valor.charAt(indValor) );
						indValor++;
					}
					return sb.toString();
				}
				
				// With no mask, this reads the format code of the modifier attached in setValueAt.
				// Plain-text format T is returned as typed.
				if( metadadosCampo.getModificadorTipo()
						.getCodFormato().equals(EnumFormatoCampoTabelaDinamicaRegistro.T.getCodigo()) )
				{
					return valor;
				}
				
				// remove a descrição no formato "codigo - descricao"
				int indSeparador = valor.indexOf('-');
				// This cuts the " - description" suffix added by getValueAt. It assumes one space
				// before the hyphen: "01 - Ativo" has the hyphen at index 3, so it keeps indices 0
				// to 1, giving "01". A value with no hyphen, or with a hyphen at index 0, is
				// returned whole.
				return indSeparador > 0 ? valor.substring( 0, indSeparador - 1 ) : valor;
			}
		}
		return valor;
	}
	

    /**
     * Used only for hybrid registers tied to a period. It configures the ECD replication control
     * with the current persistence, the first 0010 and 0020 registers, and the session's
     * Escrituracao and descriptor. It then updates the synthetic accounts above the edited row.
     */
    private void atualizaRegistrosAscendentes( Registro regAtual, MetadadosCampo metadadosCampo, String periodo )
			throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ExcecaoVEP {
		String nomeCampo = metadadosCampo.getId();
		// A field whose id starts with "IND" is an indicator; the update below targets the value
		// field that follows the first underscore.
		boolean isInd = nomeCampo.startsWith("IND");
		
		
		IControleReplicarDadosEcd controle = 
				(IControleReplicarDadosEcd )FabricaControle.getSingleton().getServico(IControleReplicarDadosEcd.class);
		// This local descriptor comes from the session's Escrituracao and hides the injected field
		// for the rest of the method.
		DescritorEscrituracao descritor = 
				((Escrituracao )sessao.getObjetoNaSessao(Escrituracao.class)).getDescritor();
		
		Registro reg0010 = 
				persistenciaEscrituracao.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList<>());
		Registro reg0020 = 
				persistenciaEscrituracao.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("0020"), new ArrayList<>());

		controle.setPersistencia(getPersistenciaEscrituracao());
		controle.setFabricaObjetos(fabricaObjetos);
		controle.setRegistro0010(reg0010);
		controle.setRegistro0020(reg0020);
		controle.setEscrituracao((IEscrituracao )sessao.getObjetoNaSessao(Escrituracao.class));
		controle.setDescritor(descritor);
		
		if( isInd )
		{
			// se o campo é indicador, usa o campo de valor correspondente (sem o prefixo até o primeiro "_")
			metadadosCampo = regAtual.getCampo( nomeCampo.substring( nomeCampo.indexOf("_") + 1 ) ).getMetadadosCampo();
		}
		
		// Ascending synthetic accounts are always updated. Later periods are updated only in the
		// case checked next.
		controle.atualizarValorContasSinteticasAscendentes( regAtual, metadadosCampo, periodo );
		
		// Chama o atualizarPosterior somente para VAL_CTA_REF_FIN em períodos iniciados por "T"
		if( ( metadadosCampo.getId().equals("VAL_CTA_REF_FIN") 
						|| metadadosCampo.getId().equals("IND_VAL_CTA_REF_FIN") )
				&& periodo.substring( 0, 1 ).equals("T") )
			controle.atualizarPosterior(regAtual, periodo);
    }	
	
    
	/**
	 * This looks up the row's item in the reference table by the value of its CODIGO field. The
	 * item may be null when the code is not in the table.
	 */
	private ItemTabela getItemTabelaDinamica( Registro registro, String nomeTabela )
					throws ClassNotFoundException
							, NoSuchMethodException
							, IllegalAccessException
							, InvocationTargetException
							, ExcecaoAcessoPersistencia
	{
		TabelaArquivoComValidadeEmBanco tabela = getTabelaExterna( nomeTabela );
		ItemTabela item = (ItemTabela )tabela.getItem( registro.getCampo("CODIGO").getValor() );
		return item;

    }
        

    private ItemTabelaDinamicaRegistro getItemTabelaDinamicaNaoHibrida(
    		Registro registro, 
    		String nomeTabela) 
    				throws 	ClassNotFoundException, 
    						NoSuchMethodException, 
    						IllegalAccessException, 
    						InvocationTargetException, 
    						ExcecaoAcessoPersistencia 
    {
        // The double cast narrows the generic item to the dynamic-register item type that
        // non-hybrid tables hold.
        return (ItemTabelaDinamicaRegistro )(Object )getItemTabelaDinamica( registro, nomeTabela );
    }
    
    
    
    /**
     * Verifica se o campo está desabilitado pela fórmula de habilitação.
     * @param registro
     * @param metadadosCampo
     * @return true se o campo não puder ser editado
     * @throws ExcecaoAcessoPersistencia
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ParseException
     */
    private boolean naoEditavelDevidoFormulaHabilitacao( 
    		Registro registro
    		, MetadadosCampo metadadosCampo
    		) 
    				throws  
    					ExcecaoAcessoPersistencia, 
    					ExcecaoLeituraTabelaExterna, 
    					ParseException 
    {
        // Returns the collector's verdict for the field's enablement formula in the most recently
        // navigated period. A formula that cannot be interpreted is reported and treated as
        // disabling the field.
        IControleColetarFormulas coletor = (IControleColetarFormulas )FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);

        try 
        {
        	String nomeCampo = metadadosCampo.getId();

        	Map<String,String[]> outros = metadadosCampo.getOutros();
        	if( outros != null && outros.size() > 0 )
        	{
            	// Verifica se o campo é do tipo indicador
        		String[] editavel = outros.get(METADADOS_OUTROS_EDITAVEL); 
        		if( editavel != null )
        		{
	        		String tipo = editavel[0];
	        		if( tipo.equals( EnumTipoCampoEditavelRegistroDinamico.INDICADOR.getCodigo() ) )
	        		{
	            		// For indicator fields the formula belongs to the field without the "IND_"
	            		// prefix. For example, "IND_VALOR" is evaluated as "VALOR".
	            		nomeCampo = nomeCampo.substring( "IND_".length() );
	        		}
        		}
        	}
        	Campo campo = registro.getCampo(nomeCampo);

        	// The period comes from the navigation memory rather than from the row's parent, so
        	// the result depends on the period last shown on screen.
        	String periodo = MemoriaNavegacaoDinamicos.getSingleton().getUltimoPeriodo();
        	
            return coletor.executarFormulasHabilitacao( registro, periodo, campo );
        }
        catch (InterpretadorFormulaException e1) 
        {
            TratadorExcecao.getSingleton().tratarExcecao(e1);
            return true;
        }
    }

    
    
    /**
     * Verifica se o campo não pode ser editado por ser rótulo, cálculo não alterável
     * ou cálculo/transporte com transportes ativos.
     * @param registro
     * @throws ExcecaoAcessoPersistencia 
     * @throws ClassNotFoundException 
     * @throws NoSuchMethodException 
     * @throws SecurityException 
     * @throws IllegalAccessException 
     * @throws IllegalArgumentException 
     * @throws InvocationTargetException 
     * @throws ExcecaoRegistroCorrompido 
     * @throws ExcecaoLeituraTabelaExterna 
     */
    private boolean naoEditavelDevidoFormulaTransporteOuRotulo( 
    		Registro registro 
    		) 
    				throws  
    					ExcecaoRegistroCorrompido, 
    					ExcecaoAcessoPersistencia, 
    					ClassNotFoundException, 
    					NoSuchMethodException, 
    					SecurityException, 
    					IllegalAccessException, 
    					IllegalArgumentException, 
    					InvocationTargetException, 
    					ExcecaoLeituraTabelaExterna 
    {
        // Returns true when the row must be locked because its reference item is a label or a
        // non-alterable calculation, or an alterable calculation or transport while transports are
        // enabled.
        if( registro == null )
        {
            // Sem registro definitivamente não é possível editar
            return true;
        }
        
    	EnumTipoRegistroDinamico tipoRegistroDinamico = EnumTipoRegistroDinamico
    															.getEnumTipoRegistroDinamicoPeloCodigo( 
    																metadadosRegistro.getOutros().get(METADADOS_OUTROS_DINAMICO)[0]);
    	// The default table class name is a fixed package prefix followed by the register id. For
    	// example, id "M300" resolves to the class ending in "TabelaDinamicaM300". LANCAMENTOS and
    	// COMUM_PERFIL registers replace it with the class of the table chosen below.
    	String nomeTabela = "br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaDinamica"
    			+ this.metadadosRegistro.getId();

    	Registro reg0010 = (Registro )sessao.getObjetoNaSessao("Registro0010");
    	Registro reg0020 = (Registro )sessao.getObjetoNaSessao("Registro0020");  
        
    	if( tipoRegistroDinamico == EnumTipoRegistroDinamico.LANCAMENTOS )
    	{
    		DadosTabelaLancamentos dadosTabelaLancamentos 
    			= DadosTabelaLancamentos.obterDadosTabelaLancamentos( this.metadadosRegistro.getId(), reg0010, reg0020, descritor );
    		nomeTabela = dadosTabelaLancamentos.getTabela().getClass().getName();
    		        		
    	}
    	else if( tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM_PERFIL )
    	{
    		// Profile tables are selected by an identifier. N630 uses the company qualification
    		// code from the session's 0010 register, X375 uses METODO from the session's X370
    		// register, and any other register uses "".
    		String nomeRegistro = this.metadadosRegistro.getId();
    		String identificador = "";
    		if( nomeRegistro.equals("N630") )
    		{
    			identificador = reg0010.getCampo("COD_QUALIF_PJ").getValor();
    		}
    		else if( this.metadadosRegistro.getId().equals("X375"))
    		{
    			Registro regX370 = (Registro )sessao.getObjetoNaSessao("RegistroX370"); 
    			identificador = regX370.getCampo("METODO").getValor();
    		}
    		
    		String perfil = DadosTabelaPerfil.obterPerfil( nomeRegistro, identificador );
    		DadosTabelaPerfil tabelaComum = DadosTabelaPerfil.obterDadosTabelaPerfil( nomeRegistro, perfil );
    		nomeTabela = tabelaComum.getTabela().getClass().getName();
    	}
    	
		ItemTabelaDinamicaRegistro item = getItemTabelaDinamicaNaoHibrida( registro, nomeTabela );

        String tipo = item.getTipo();

        if( !this.isRotulo(item) && !this.isCNA(item) )
        {
            // Transports count as active if either all transports are enabled or they are enabled
            // for this register.
            boolean efetuarTransportes = ((Escrituracao )sessao.getObjetoNaSessao(Escrituracao.class)).getEfetuarTodosTransportes()
                    || ((Escrituracao )sessao.getObjetoNaSessao(Escrituracao.class)).getEfetuarTransportes( this.metadadosRegistro );
            // cálculos alteráveis e transportes só ficam bloqueados quando os transportes estão ativos
            if( !tipo.equals(EnumTipoCampoTabelaDinamicaRegistro.CALCULO_ALTERAVEL.getCodigo())
                    && !EnumTipoCampoTabelaDinamicaRegras.TRANSPORTE.getCodigo().equals(tipo)
                    || !efetuarTransportes )
            {
                return false;
            }
            return true;
        }
        
        // rótulos e cálculos não alteráveis nunca são editáveis
        return true;
	}

    /**
     * This resolves the reference-table class the same way
     * naoEditavelDevidoFormulaTransporteOuRotulo does, and returns the row's item looked up by its
     * CODIGO value.
     */
    public ItemTabelaDinamicaRegistro getItem( Registro reg )
    		throws ExcecaoAcessoPersistencia
    		, ClassNotFoundException
    		, NoSuchMethodException
    		, IllegalAccessException
    		, InvocationTargetException
    		, ExcecaoLeituraTabelaExterna 
    {
    	String nomeTabela = "br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaDinamica"
    			+ this.metadadosRegistro.getId();
    	Map<String,String[]> outrosCamposMetadadosRegistro = this.metadadosRegistro.getOutros();
    	EnumTipoRegistroDinamico tipoRegistroDinamico = EnumTipoRegistroDinamico
    			.getEnumTipoRegistroDinamicoPeloCodigo( outrosCamposMetadadosRegistro.get(METADADOS_OUTROS_DINAMICO)[0] );
    	
    	Registro reg0020 = (Registro )sessao.getObjetoNaSessao("Registro0020"); 

    	if( tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM_PERFIL )
    	{
    		String nomeRegistro = this.metadadosRegistro.getId();
    		String identificador = "";
    		if( nomeRegistro.equals("N630") )
    		{
				Registro reg0010 = (Registro )sessao.getObjetoNaSessao("Registro0010"); 
    			identificador = reg0010.getCampo("COD_QUALIF_PJ").getValor();
    		}
    		else if( this.metadadosRegistro.getId().equals("X375"))
    		{
    			Registro regX370 = (Registro )sessao.getObjetoNaSessao("RegistroX370"); 
    			identificador = regX370.getCampo("METODO").getValor();
    		}
    		String perfil = DadosTabelaPerfil.obterPerfil( nomeRegistro, identificador );
    		DadosTabelaPerfil tabelaComum = DadosTabelaPerfil.obterDadosTabelaPerfil( nomeRegistro, perfil );
    		nomeTabela = tabelaComum.getTabela().getClass().getName();
    	}
    	else if( tipoRegistroDinamico == EnumTipoRegistroDinamico.LANCAMENTOS )
    	{
    		Registro reg0010 = (Registro )sessao.getObjetoNaSessao("Registro0010"); 
    		DadosTabelaLancamentos dadosTabelaLancamentos 
    			= DadosTabelaLancamentos.obterDadosTabelaLancamentos( this.metadadosRegistro.getId(), reg0010, reg0020, descritor );
    		nomeTabela = dadosTabelaLancamentos.getTabela().getClass().getName();
    	}
    	
    	// Classe da tabela a ser usada conforme o tipo do registro
    	String cls = nomeTabela;
    	
    	// The table is fetched and re-parametrized on every call, so each lookup uses the
    	// data-source date currently in the session.
    	TabelaArquivoComValidadeEmBanco tabela = getTabelaExterna( cls );
    	String valor = reg.getCampo( "CODIGO" ).getValor();
    	
		return (ItemTabelaDinamicaRegistro )tabela.getItem(valor);
    }

  
	private TabelaArquivoComValidadeEmBanco getTabelaExterna( String cls )
			throws NoSuchMethodException
			, IllegalAccessException
			, InvocationTargetException
			, ClassNotFoundException
	{
		// The class must expose a static no-argument getSingleton. The returned shared instance is
		// injected and then parametrized with the configuration valid for the session's
		// DATA_DATASOURCES date, which overwrites whatever date it held before.
		Class<?> classe = Class.forName(cls);
		TabelaArquivoComValidadeEmBanco tabela = (TabelaArquivoComValidadeEmBanco )MethodUtils.invokeStaticMethod( classe, "getSingleton", ArrayUtils.EMPTY_OBJECT_ARRAY );
		fabricaObjetos.injetarAtributosDoObjeto( tabela );
		
		Date data = (Date )sessao.getObjetoNaSessao("DATA_DATASOURCES");
		Map<String,Object> configuracoes = TabelaArquivoComValidadeEmBanco.getConfiguracoesDeDataValida(data);
		tabela.parametrizar( configuracoes );
		return tabela;
	}
	
    /**
     * Devolve true se o item é um rótulo
     * @param item
     * @return
     */
    public boolean isRotulo( ItemTabelaDinamicaRegistro item )
    {
        // A null item is never a label.
        return item == null ? false :
                item.getTipo().equals(EnumTipoCampoTabelaDinamicaRegistro.ROTULO.getCodigo());
    }
    
    public boolean isCNA( ItemTabelaDinamicaRegistro item )
    {
        // Non-alterable covers both the registry code CALCULO_NAO_ALTERAVEL and the rule code
        // CALCULADO.
        return item == null ? false :
                item.getTipo().equals(EnumTipoCampoTabelaDinamicaRegistro.CALCULO_NAO_ALTERAVEL.getCodigo())
                        || item.getTipo().equals(EnumTipoCampoTabelaDinamicaRegras.CALCULADO.getCodigo());
                
    }
    
    public boolean isCA( ItemTabelaDinamicaRegistro item )
    {
        // Alterable covers both the registry code CALCULO_ALTERAVEL and the rule code TRANSPORTE.
        return item == null ? false :
                item.getTipo().equals(EnumTipoCampoTabelaDinamicaRegistro.CALCULO_ALTERAVEL.getCodigo())
                        || item.getTipo().equals(EnumTipoCampoTabelaDinamicaRegras.TRANSPORTE.getCodigo());
                
    }
    
    /**
     * Devolve true se o item é um EDITÁVEL DESABILITADO
     * @param row
     * @param column
     * @return
     */
    public boolean isE_Desabilitado( int row, int column ) 
    {
    	// Returns true only when the row's item is of type EDITAVEL and the enablement formula on
    	// its VALOR field blocks editing.
    	boolean retorno = false;
        try
    	{
	    	Registro reg = getRow( row );
	    	ItemTabelaDinamicaRegistro item = this.getItem(reg);
        	retorno = item == null ? false :
                item.getTipo().equals(EnumTipoCampoTabelaDinamicaRegistro.EDITAVEL.getCodigo());

	        if( !retorno )
	        {
	        	// Se não é editável pode retornar
	        	return false;
	        }
	        // Verifica se alguma fórmula de habilitação está bloqueando a edição.
	        retorno &=  naoEditavelDevidoFormulaHabilitacao( reg, reg.getCampo("VALOR").getMetadadosCampo() );
	    }
        catch (Exception e) 
	    {
	        TratadorExcecao.getSingleton().tratarExcecao(e);
	    }

        return retorno;
    }
        
    
    public boolean isFormatoNS( ItemTabelaDinamicaRegistro item )
    {
        // A null item never has the NS format.
        return item == null ? false : item.getFormato().equals( 
                EnumFormatoCampoTabelaDinamicaRegistro.NS.getCodigo() );
    }

    public DescritorEscrituracao getDescritor() {
        return this.descritor;
    }
    
    public SessaoVep getSessao(){
        return this.sessao;
    }
    
    public FabricaObjetosVep getFabricaObjetos(){
        return this.fabricaObjetos;
    }
    
    public IPersistencia getPersistencia(){
        return this.persistenciaEscrituracao;
    }
    
    public MetadadosCampo getMetadadosCampo(int col){
        return listaMetadadosCampos.get(col) ;
    }
    
    public MetadadosRegistro getMetadadosRegistro(){
        return this.metadadosRegistro;
    }
    
    /**
     * Unlike getFormatador, this takes the code from the item instead of column 0 of a row, so it
     * can be called without a row index.
     */
    public ModificadorTipo getModificadorTipo( ItemTabelaDinamicaRegistro item
    		, int coluna )
    {
		String codigo = item.getCodigo(); 
		return UtilValidacao.obterModificadorTipo( codigo
					, descritor, metadadosRegistro, getMetadadosCampo(coluna)
					, sessao, fabricaObjetos, persistenciaEscrituracao );
    }
}
